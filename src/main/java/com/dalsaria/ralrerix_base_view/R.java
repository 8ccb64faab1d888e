package com.dalsaria.ralrerix_base_view;

public final class R {
    public static final class attr {
        /**  BBlurVerticalRecyclerView_xblur_gradient_height 
         */
        public static final int xblur_gradient_height=0x7f030214;
        /**  BBlurHorizontalRecyclerView_xhblur_gradient_color 
         */
        public static final int xhblur_gradient_color=0x7f03021a;
        /**  BBlurHorizontalRecyclerView_xhblur_gradient_width 
         */
        public static final int xhblur_gradient_width=0x7f03021c;
        /**  BBlurVerticalRecyclerView_xblur_bottom_is_gradient 
         */
        public static final int xblur_bottom_is_gradient=0x7f030212;
        /**  BBlurVerticalRecyclerView_xblur_top_is_gradient 
         */
        public static final int xblur_top_is_gradient=0x7f030216;
        /**  BBlurVerticalRecyclerView_xblur_gradient_end_color 
         */
        public static final int xblur_gradient_end_color=0x7f030213;
    }
    public static final class color {
        public static final int color_E6EEFF=0x7f05008f;
    }
    public static final class string {
        public static final int app_name=0x7f0c0039;
    }
    public static final class styleable {
        /** Attributes that can be used with a BBlurHorizontalRecyclerView.
           @see #BBlurHorizontalRecyclerView_xhblur_gradient_color
           @see #BBlurHorizontalRecyclerView_xhblur_gradient_width
         */
        public static final int[] BBlurHorizontalRecyclerView={
            0x7f03021a, 0x7f03021c
        };
        /** Attributes that can be used with a BBlurVerticalRecyclerView.
           @see #BBlurVerticalRecyclerView_xblur_bottom_is_gradient
           @see #BBlurVerticalRecyclerView_xblur_gradient_end_color
           @see #BBlurVerticalRecyclerView_xblur_gradient_height
           @see #BBlurVerticalRecyclerView_xblur_top_is_gradient
         */
        public static final int[] BBlurVerticalRecyclerView={
            0x7f030212, 0x7f030213, 0x7f030214, 0x7f030216
        };
        /**
           <p>This symbol is the offset where the {@link R.attr#xhblur_gradient_color}
           attribute's value can be found in the {@link #BBlurHorizontalRecyclerView} array.
        */
        public static final int BBlurHorizontalRecyclerView_xhblur_gradient_color = 0;
        /**
           <p>This symbol is the offset where the {@link R.attr#xhblur_gradient_width}
           attribute's value can be found in the {@link #BBlurHorizontalRecyclerView} array.
        */
        public static final int BBlurHorizontalRecyclerView_xhblur_gradient_width = 1;
        /**
           <p>This symbol is the offset where the {@link R.attr#xblur_bottom_is_gradient}
           attribute's value can be found in the {@link #BBlurVerticalRecyclerView} array.
        */
        public static final int BBlurVerticalRecyclerView_xblur_bottom_is_gradient = 0;
        /**
           <p>This symbol is the offset where the {@link R.attr#xblur_gradient_end_color}
           attribute's value can be found in the {@link #BBlurVerticalRecyclerView} array.
        */
        public static final int BBlurVerticalRecyclerView_xblur_gradient_end_color = 1;
        /**
           <p>This symbol is the offset where the {@link R.attr#xblur_gradient_height}
           attribute's value can be found in the {@link #BBlurVerticalRecyclerView} array.
        */
        public static final int BBlurVerticalRecyclerView_xblur_gradient_height = 2;
        /**
           <p>This symbol is the offset where the {@link R.attr#xblur_top_is_gradient}
           attribute's value can be found in the {@link #BBlurVerticalRecyclerView} array.
        */
        public static final int BBlurVerticalRecyclerView_xblur_top_is_gradient = 3;
    };
}
