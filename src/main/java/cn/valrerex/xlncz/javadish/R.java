package cn.valrerex.xlncz.javadish;

public final class R {
   private R() {}

   public static final class string {
      private string() {
      }

      public static final int cancel = 2131820664;
      public static final int lib_name = 2131820788;
      public static final int message_permission_always_failed = 2131820817;
      public static final int message_permission_rationale = 2131820818;
      public static final int message_setting_comeback = 2131820819;
      public static final int permission_name_calendar = 2131820907;
      public static final int permission_name_camera = 2131820908;
      public static final int permission_name_contacts = 2131820909;
      public static final int permission_name_location = 2131820910;
      public static final int permission_name_microphone = 2131820911;
      public static final int permission_name_phone = 2131820912;
      public static final int permission_name_sensors = 2131820913;
      public static final int permission_name_sms = 2131820914;
      public static final int permission_name_storage = 2131820915;
      public static final int resume = 2131820933;
      public static final int title_dialog = 2131820968;
   }

   public static final class style {
      private style() {
      }

      public static final int Permission = 2131886367;
      public static final int Permission_Theme = 2131886368;
      public static final int Permission_Theme_Activity = 2131886369;
   }

   public static final class xml {
      private xml() {
      }

      public static final int permission_file_paths = 2132017158;
   }
}
