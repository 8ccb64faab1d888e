package com.dalsaria.ralrerix_base_control;

public final class R {
    public static final class attr {
        /**  CircleProgressView_circle_pb_progress 
         */
        public static final int circle_pb_progress=0x7f030058;
        /**  CRatingBarView_step 
         */
        public static final int step=0x7f0301c5;
        /**  CRatingBarView_isIndicator 
         */
        public static final int isIndicator=0x7f0300cf;
        /**  CRatingBarView_star_yellow 
         */
        public static final int star_yellow=0x7f0301c1;
        /**  CircleProgressView_circle_pb_round_radius 
         */
        public static final int circle_pb_round_radius=0x7f03005c;
        /**  CRatingBarView_star_distance 
         */
        public static final int star_distance=0x7f0301bf;
        /**  CircleProgressView_circle_pb_radius_small 
         */
        public static final int circle_pb_radius_small=0x7f03005b;
        /**  CRatingBarView_stars 
         */
        public static final int stars=0x7f0301c2;
        /**  CRatingBarView_star_grey 
         */
        public static final int star_grey=0x7f0301c0;
        /**  CircleProgressView_circle_pb_max 
         */
        public static final int circle_pb_max=0x7f030057;
        /**  CRatingBarView_rating 
         */
        public static final int rating=0x7f03019e;
        /**  CircleProgressView_circle_pb_radius_big 
         */
        public static final int circle_pb_radius_big=0x7f03005a;
        /**  CircleProgressView_circle_pb_progressColor 
         */
        public static final int circle_pb_progressColor=0x7f030059;
    }
    public static final class dimen {
        public static final int item_corner_radius=0x7f06005e;
    }
    public static final class drawable {
        public static final int circle_unfocused_bg=0x7f070086;
        public static final int circle_focused_bg=0x7f070085;
        public static final int item_view_icon_star_orange_36=0x7f0701fe;
        public static final int item_view_icon_star_orange_empty_36=0x7f0701ff;
    }
    public static final class string {
        public static final int app_name=0x7f0c0039;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleProgressView.
           @see #CircleProgressView_circle_pb_max
           @see #CircleProgressView_circle_pb_progress
           @see #CircleProgressView_circle_pb_progressColor
           @see #CircleProgressView_circle_pb_radius_big
           @see #CircleProgressView_circle_pb_radius_small
           @see #CircleProgressView_circle_pb_round_radius
         */
        public static final int[] CircleProgressView={
            0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a,
            0x7f03005b, 0x7f03005c
        };
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_max}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_max = 0;
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_progress}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_progress = 1;
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_progressColor}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_progressColor = 2;
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_radius_big}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_radius_big = 3;
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_radius_small}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_radius_small = 4;
        /**
           <p>This symbol is the offset where the {@link R.attr#circle_pb_round_radius}
           attribute's value can be found in the {@link #CircleProgressView} array.
        */
        public static final int CircleProgressView_circle_pb_round_radius = 5;
        /** Attributes that can be used with a CRatingBarView.
           @see #CRatingBarView_isIndicator
           @see #CRatingBarView_rating
           @see #CRatingBarView_star_distance
           @see #CRatingBarView_star_grey
           @see #CRatingBarView_star_yellow
           @see #CRatingBarView_stars
           @see #CRatingBarView_step
         */
        public static final int[] CRatingBarView={
            0x7f0300cf, 0x7f03019e, 0x7f0301bf, 0x7f0301c0,
            0x7f0301c1, 0x7f0301c2, 0x7f0301c5
        };
        /**
           <p>This symbol is the offset where the {@link R.attr#isIndicator}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_isIndicator = 0;
        /**
           <p>This symbol is the offset where the {@link R.attr#rating}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_rating = 1;
        /**
           <p>This symbol is the offset where the {@link R.attr#star_distance}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_star_distance = 2;
        /**
           <p>This symbol is the offset where the {@link R.attr#star_grey}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_star_grey = 3;
        /**
           <p>This symbol is the offset where the {@link R.attr#star_yellow}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_star_yellow = 4;
        /**
           <p>This symbol is the offset where the {@link R.attr#stars}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_stars = 5;
        /**
           <p>This symbol is the offset where the {@link R.attr#step}
           attribute's value can be found in the {@link #CRatingBarView} array.
        */
        public static final int CRatingBarView_step = 6;
    };
}
