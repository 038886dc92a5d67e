package com.welsavel.saguaro.android;

public final class R {
    public static final class attr {
        public static final int saguaro__isFullVersionText = 2130771973;
    }
    public static final class string {
        public static final int apache2_name = 2131361801;
        public static final int bsd2_name = 2131361815;
        public static final int ccpl3_name = 2131361828;
        public static final int default_version_text_dynamic = 2131361868;
        public static final int mit_name = 2131361923;
        public static final int prepend_acknowledgments_text = 2131361951;
        public static final int saguaro__acknowledgments = 2131361959;
        public static final int saguaro__close = 2131361960;
        public static final int saguaro__feedback_subject = 2131361961;
        public static final int saguaro__full_version_text_dynamic = 2131361962;
        public static final int saguaro__license_subheader = 2131361963;
        public static final int saguaro__licenses_header = 2131361964;
        public static final int saguaro__send_feedback = 2131361965;
        public static final int saguaro__this_application = 2131361966;
        public static final int send_feedback_email = 2131361979;
        public static final int send_feedback_optional_body = 2131361980;
        public static final int send_feedback_optional_subject = 2131361981;
    }
    public static final class raw {
        public static final int apache2 = 2130969015;
        public static final int bsd2 = 2130969018;
        public static final int ccpl3 = 2130969019;
        public static final int mit = 2130969021;
    }
    public static final class styleable {
        public static final int[] VersionTextView = {2130771973};
        public static final int VersionTextView_saguaro__isFullVersionText = 0;

    }
    public static final class array {
        public static final int apache_2_0_licensed_projects = 2131034113;
        public static final int mit_licensed_projects = 2131034114;
        public static final int saguaro__base_licenses = 2131034116;
        public static final int saguaro_licenses = 2131034117;
    }
}
