/*
 * Models a video's preview play info as a tree of Parcelable beans. The outer class holds drive
 * and file ids plus a VideoPreviewPlayInfoBean, which holds a MetaBean with its own
 * LiveTranscodingMetaBean and two lists of transcoding and subtitle task beans. Parceling runs top
 * down: each writeToParcel writes its own fields and hands nested beans to writeParcelable or
 * writeList. Each Parcel constructor reads the same fields in the same order and rebuilds nested
 * beans through their CREATOR, so a field order changed on one side must be changed on the other.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AliNetDiskVideoPlayInfo implements Parcelable {

    /**
     * All three fields are private and are reached only through the getters and setters below.
     */
    private String drive_id;
    private String file_id;
    private VideoPreviewPlayInfoBean video_preview_play_info;

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public VideoPreviewPlayInfoBean getVideo_preview_play_info() {
        return video_preview_play_info;
    }

    public void setVideo_preview_play_info(VideoPreviewPlayInfoBean video_preview_play_info) {
        this.video_preview_play_info = video_preview_play_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drive_id);
        dest.writeString(this.file_id);
        // writeParcelable records the bean's class name before its fields so the reader can locate
        // VideoPreviewPlayInfoBean.CREATOR; a null bean is written as a null marker and read back
        // as null.
        dest.writeParcelable(this.video_preview_play_info, flags);
    }

    public AliNetDiskVideoPlayInfo() {
    }

    protected AliNetDiskVideoPlayInfo(Parcel in) {
        // Reads drive_id, then file_id, then the preview bean, which is the order writeToParcel
        // uses.
        this.drive_id = in.readString();
        this.file_id = in.readString();
        // The nested class's loader is passed so the class name stored by writeParcelable can be
        // resolved.
        this.video_preview_play_info = in.readParcelable(VideoPreviewPlayInfoBean.class.getClassLoader());
    }

    /**
     * Rebuilds the outer object; AliNetDiskFilePlayInfo's constructor reaches it through
     * readParcelable.
     */
    public static final Parcelable.Creator<AliNetDiskVideoPlayInfo> CREATOR = new Parcelable.Creator<AliNetDiskVideoPlayInfo>() {
        @Override
        public AliNetDiskVideoPlayInfo createFromParcel(Parcel source) {
            return new AliNetDiskVideoPlayInfo(source);
        }

        @Override
        public AliNetDiskVideoPlayInfo[] newArray(int size) {
            return new AliNetDiskVideoPlayInfo[size];
        }
    };

    /**
     * Preview details. Category, meta, the transcoding task list and the subtitle task list go
     * through the parcel, in that order.
     */
    public static class VideoPreviewPlayInfoBean implements Parcelable {

        /**
         * Written first as a plain string, before meta and the two lists.
         */
        private String category;
        private MetaBean meta;
        /**
         * After unparceling this is always a new ArrayList built by the Parcel constructor, even
         * when the sender held null.
         */
        private List<LiveTranscodingTaskListBean> live_transcoding_task_list;
        private List<LiveTranscodingSubtitleTaskListBean> live_transcoding_subtitle_task_list;

        public List<LiveTranscodingSubtitleTaskListBean> getLive_transcoding_subtitle_task_list() {
            return live_transcoding_subtitle_task_list;
        }

        public void setLive_transcoding_subtitle_task_list(List<LiveTranscodingSubtitleTaskListBean> live_transcoding_subtitle_task_list) {
            this.live_transcoding_subtitle_task_list = live_transcoding_subtitle_task_list;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public MetaBean getMeta() {
            return meta;
        }

        public void setMeta(MetaBean meta) {
            this.meta = meta;
        }

        public List<LiveTranscodingTaskListBean> getLive_transcoding_task_list() {
            return live_transcoding_task_list;
        }

        public void setLive_transcoding_task_list(List<LiveTranscodingTaskListBean> live_transcoding_task_list) {
            this.live_transcoding_task_list = live_transcoding_task_list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.category);
            // The MetaBean goes with its class name; a null meta is written as a null marker and
            // read back as null.
            dest.writeParcelable(this.meta, flags);
            // writeList writes a count and then each task through writeValue, which tags the
            // element as Parcelable and stores its class name, so each element is later rebuilt
            // through LiveTranscodingTaskListBean.CREATOR; a null list is written as a count of
            // -1.
            dest.writeList(this.live_transcoding_task_list);
            // The subtitle list has to follow the task list, because the constructor fills the
            // lists in that order from one stream.
            dest.writeList(this.live_transcoding_subtitle_task_list);
        }

        public VideoPreviewPlayInfoBean() {
        }

        /**
         * Reads mirror writeToParcel: category, then meta, then the task list, then the subtitle
         * task list.
         */
        protected VideoPreviewPlayInfoBean(Parcel in) {
            this.category = in.readString();
            this.meta = in.readParcelable(MetaBean.class.getClassLoader());
            // readList adds into a list it is given rather than returning one, so a new ArrayList
            // has to exist first. A count of -1 from a null list adds nothing, so after reading
            // this field is empty rather than null.
            this.live_transcoding_task_list = new ArrayList<LiveTranscodingTaskListBean>();
            // The loader lets readList resolve the class name written for each element.
            in.readList(this.live_transcoding_task_list, LiveTranscodingTaskListBean.class.getClassLoader());
            this.live_transcoding_subtitle_task_list = new ArrayList<LiveTranscodingSubtitleTaskListBean>();
            // The same scheme applies to the subtitle list: a new list, then readList with the
            // subtitle class's loader. A null list on the sending side arrives here as an empty
            // list.
            in.readList(this.live_transcoding_subtitle_task_list, LiveTranscodingSubtitleTaskListBean.class.getClassLoader());
        }

        /**
         * The outer class's readParcelable uses this to rebuild the preview bean from its stored
         * class name.
         */
        public static final Parcelable.Creator<VideoPreviewPlayInfoBean> CREATOR = new Parcelable.Creator<VideoPreviewPlayInfoBean>() {
            @Override
            public VideoPreviewPlayInfoBean createFromParcel(Parcel source) {
                return new VideoPreviewPlayInfoBean(source);
            }

            @Override
            public VideoPreviewPlayInfoBean[] newArray(int size) {
                return new VideoPreviewPlayInfoBean[size];
            }
        };

        /**
         * Media details: a double duration, int width and height, and an optional nested
         * LiveTranscodingMetaBean, parceled in that order.
         */
        public static class MetaBean implements Parcelable {

            /**
             * Kept as a double, so fractional values survive; writeDouble stores 8 bytes, while
             * width and height are 4-byte ints.
             */
            private double duration;
            private int width;
            private int height;
            private LiveTranscodingMetaBean live_transcoding_meta;

            public double getDuration() {
                return duration;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public LiveTranscodingMetaBean getLive_transcoding_meta() {
                return live_transcoding_meta;
            }

            public void setLive_transcoding_meta(LiveTranscodingMetaBean live_transcoding_meta) {
                this.live_transcoding_meta = live_transcoding_meta;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.duration);
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                // The nested bean is written last, with its class name; null is allowed and comes
                // back null.
                dest.writeParcelable(this.live_transcoding_meta, flags);
            }

            public MetaBean() {
            }

            /**
             * Reads duration, width, height and then the nested bean, mirroring writeToParcel.
             * Reading an int before the double, for example, would take the first half of the
             * double's 8 bytes as width.
             */
            protected MetaBean(Parcel in) {
                this.duration = in.readDouble();
                this.width = in.readInt();
                this.height = in.readInt();
                // LiveTranscodingMetaBean's loader resolves the class name that writeParcelable
                // stored for the nested bean.
                this.live_transcoding_meta = in.readParcelable(LiveTranscodingMetaBean.class.getClassLoader());
            }

            /**
             * The outer preview bean's readParcelable uses this to rebuild meta.
             */
            public static final Creator<MetaBean> CREATOR = new Creator<MetaBean>() {
                @Override
                public MetaBean createFromParcel(Parcel source) {
                    return new MetaBean(source);
                }

                @Override
                public MetaBean[] newArray(int size) {
                    return new MetaBean[size];
                }
            };

            /**
             * Three int counters, parceled in declaration order; with no strings or nested
             * objects, each instance takes a fixed 12 bytes of Parcel data.
             */
            public static class LiveTranscodingMetaBean implements Parcelable {

                private int ts_segment;
                private int ts_total_count;
                private int ts_pre_count;

                public int getTs_segment() {
                    return ts_segment;
                }

                public void setTs_segment(int ts_segment) {
                    this.ts_segment = ts_segment;
                }

                public int getTs_total_count() {
                    return ts_total_count;
                }

                public void setTs_total_count(int ts_total_count) {
                    this.ts_total_count = ts_total_count;
                }

                public int getTs_pre_count() {
                    return ts_pre_count;
                }

                public void setTs_pre_count(int ts_pre_count) {
                    this.ts_pre_count = ts_pre_count;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.ts_segment);
                    dest.writeInt(this.ts_total_count);
                    dest.writeInt(this.ts_pre_count);
                }

                public LiveTranscodingMetaBean() {
                }

                /**
                 * Reads ts_segment, ts_total_count and ts_pre_count in the order writeToParcel
                 * writes them.
                 */
                protected LiveTranscodingMetaBean(Parcel in) {
                    this.ts_segment = in.readInt();
                    this.ts_total_count = in.readInt();
                    this.ts_pre_count = in.readInt();
                }

                /**
                 * MetaBean's readParcelable uses this for the nested transcoding meta.
                 */
                public static final Creator<LiveTranscodingMetaBean> CREATOR = new Creator<LiveTranscodingMetaBean>() {
                    @Override
                    public LiveTranscodingMetaBean createFromParcel(Parcel source) {
                        return new LiveTranscodingMetaBean(source);
                    }

                    @Override
                    public LiveTranscodingMetaBean[] newArray(int size) {
                        return new LiveTranscodingMetaBean[size];
                    }
                };
            }
        }

        /**
         * One transcoding task made of six strings and two ints. Its Parcel order is template_id,
         * template_name, template_width, template_height, status, stage, url and description.
         */
        public static class LiveTranscodingTaskListBean implements Parcelable {

            private String template_id;
            private String template_name;
            private int template_width;
            private int template_height;
            private String status;
            private String stage;
            private String url;
            private String description;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Returns the CREATOR declared further down. The class is initialized before any
             * static method runs, so the field is already set when this is called.
             */
            public static Creator<LiveTranscodingTaskListBean> getCREATOR() {
                return CREATOR;
            }

            public String getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public void setTemplate_name(String template_name) {
                this.template_name = template_name;
            }

            public int getTemplate_width() {
                return template_width;
            }

            public void setTemplate_width(int template_width) {
                this.template_width = template_width;
            }

            public int getTemplate_height() {
                return template_height;
            }

            public void setTemplate_height(int template_height) {
                this.template_height = template_height;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStage() {
                return stage;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public LiveTranscodingTaskListBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order here, not the order in which getters and setters are declared,
                // decides the Parcel layout; description goes last even though its accessors come
                // first in the class.
                dest.writeString(this.template_id);
                dest.writeString(this.template_name);
                dest.writeInt(this.template_width);
                dest.writeInt(this.template_height);
                dest.writeString(this.status);
                dest.writeString(this.stage);
                dest.writeString(this.url);
                dest.writeString(this.description);
            }

            /**
             * Reads the eight fields in write order. Strings and ints are read by position, so any
             * mismatch shifts every later read.
             */
            protected LiveTranscodingTaskListBean(Parcel in) {
                this.template_id = in.readString();
                this.template_name = in.readString();
                this.template_width = in.readInt();
                this.template_height = in.readInt();
                this.status = in.readString();
                this.stage = in.readString();
                this.url = in.readString();
                this.description = in.readString();
            }

            /**
             * Found by class name when VideoPreviewPlayInfoBean's readList rebuilds each task
             * element.
             */
            public static final Creator<LiveTranscodingTaskListBean> CREATOR = new Creator<LiveTranscodingTaskListBean>() {
                @Override
                public LiveTranscodingTaskListBean createFromParcel(Parcel source) {
                    return new LiveTranscodingTaskListBean(source);
                }

                @Override
                public LiveTranscodingTaskListBean[] newArray(int size) {
                    return new LiveTranscodingTaskListBean[size];
                }
            };
        }

        /**
         * One subtitle task with public language, status and url strings, written and read in that
         * order.
         */
        public static class LiveTranscodingSubtitleTaskListBean implements Parcelable {

            public String language;
            public String status;
            public String url;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.language);
                dest.writeString(this.status);
                dest.writeString(this.url);
            }

            public LiveTranscodingSubtitleTaskListBean() {
            }

            /**
             * Reads language, status and then url, as writeToParcel writes them.
             */
            protected LiveTranscodingSubtitleTaskListBean(Parcel in) {
                this.language = in.readString();
                this.status = in.readString();
                this.url = in.readString();
            }

            /**
             * Found by class name when VideoPreviewPlayInfoBean's readList rebuilds each subtitle
             * element.
             */
            public static final Creator<LiveTranscodingSubtitleTaskListBean> CREATOR = new Creator<LiveTranscodingSubtitleTaskListBean>() {
                @Override
                public LiveTranscodingSubtitleTaskListBean createFromParcel(Parcel source) {
                    return new LiveTranscodingSubtitleTaskListBean(source);
                }

                @Override
                public LiveTranscodingSubtitleTaskListBean[] newArray(int size) {
                    return new LiveTranscodingSubtitleTaskListBean[size];
                }
            };
        }
    }
}
