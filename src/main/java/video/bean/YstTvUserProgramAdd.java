package video.bean;

/**
 * Description : 用户节目预约
 */


public class YstTvUserProgramAdd  extends YstTvJarvisBaseResult<YstTvUserProgram> {

}
