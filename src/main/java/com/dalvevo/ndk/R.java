package com.dalvevo.ndk;

/**
 * 资源文件辅助类，IDE自动生成，不要私自修改CODE
 */
public final class R {
    private R(){}

    /**
     * ID辅助类
     */
    public static final class id{
        private id(){}
        public static final int e_progress_bar = 2131296525;
        public static final int e_progress_text = 2131296526;
    }

    /**
     * 布局文件辅助类
     */
    public static final class layout{
        private layout(){}
        public static final int esdk_dialog_progress = 2131492946;
    }

    public static final class string{

        private string(){}

        public static final int app_name = 2131689514;
    }
}
