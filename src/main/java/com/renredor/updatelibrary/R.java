package com.renredor.updatelibrary;

public final class R {
	
	public static final class dimen {
        public static final int activity_horizontal_margin=2131230738;
        public static final int activity_vertical_margin=2131230794;
    }
	
    public static final class drawable {
        public static final int common_progressdialog_progressbar_background=2130837802;
        public static final int ic_launcher=2130837924;
        public static final int shape=2130838126;
    }
    
    public static final class id {
        public static final int progress=2131558856;
        public static final int progress_message=2131559398;
    }
    public static final class layout {
		public static final int progress=2130903281;
        public static final int activity_main=2130903111;
    }
    public static final class string {
        public static final int action_settings=2131165386;
        public static final int hello_world=2131165496;
        public static final int app_name=2131165396;
    }
}
