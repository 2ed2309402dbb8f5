package com.evtetia.g.flyingufo.egame;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int appirator_test_mode=0x7f060000;
    }
    public static final class color {
        /** Default button gradient start color 
         */
        public static final int appirator_button_start_color=0x7f070000;
        /** Default button gradient end color
         */
        public static final int appirator_button_end_color=0x7f070001;
        /** Default button text color
         */
        public static final int appirator_button_text_color=0x7f070002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int button_appirator=0x7f020001;
    }
    public static final class id {
        public static final int message=0x7f090000;
        public static final int rate=0x7f090001;
        public static final int rateLater=0x7f090002;
        public static final int cancel=0x7f090003;
    }
    public static final class integer {
        /** Default number of days before we first prompt the user
         */
        public static final int appirator_days_until_prompt=0x7f050000;
        /** Default number of launches before we first prompt the user 
         */
        public static final int appirator_launches_until_prompt=0x7f050001;
        /** Default number of significant events that will trigger a prompt
         */
        public static final int appirator_events_until_prompt=0x7f050002;
        /** Default reminder to wait after prompting the user
         */
        public static final int appirator_days_before_reminding=0x7f050003;
    }
    public static final class layout {
        public static final int appirater=0x7f030000;
    }
    public static final class string {
        /** Default Application title.
         */
        public static final int appirator_app_title=0x7f040000;
        /** Default Android market URL
         */
        public static final int appirator_market_url=0x7f040001;
        /** Default rate dialog title
         */
        public static final int rate_title=0x7f040002;
        /** Default rate dialog message
         */
        public static final int rate_message=0x7f040003;
        /** Default rate dialog button text
         */
        public static final int rate=0x7f040004;
        /** Default rate dialog Later button text
         */
        public static final int rate_later=0x7f040005;
        /** Default rate dialog Cancel button text
         */
        public static final int rate_cancel=0x7f040006;
        public static final int app_name=0x7f040007;
    }
    public static final class style {
        public static final int appiratorButton=0x7f080000;
    }
}
