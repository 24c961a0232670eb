/*
 * Stand-in for libmgunion, the union SDK's native base that InitMonkeySdk.loadInit loads with
 * System.loadLibrary("mgunion"); that library is not served. It holds nothing: loading it only
 * lets InitMonkeySdk go on to ModuleLoader.init. Build: cc -shared -fPIC -o libmgunion.so mgunion.c
 * and put its folder on java.library.path.
 */
void mgunion_stand_in(void) {
}
