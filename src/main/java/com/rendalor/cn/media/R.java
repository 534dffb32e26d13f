package com.rendalor.cn.media;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int N_A = 2131820545;
        public static final int TrackType_audio = 2131820546;
        public static final int TrackType_metadata = 2131820547;
        public static final int TrackType_subtitle = 2131820548;
        public static final int TrackType_timedtext = 2131820549;
        public static final int TrackType_unknown = 2131820550;
        public static final int TrackType_video = 2131820551;
        public static final int VideoView_ar_16_9_fit_parent = 2131820552;
        public static final int VideoView_ar_4_3_fit_parent = 2131820553;
        public static final int VideoView_ar_aspect_fill_parent = 2131820554;
        public static final int VideoView_ar_aspect_fit_parent = 2131820555;
        public static final int VideoView_ar_aspect_wrap_content = 2131820556;
        public static final int VideoView_ar_match_parent = 2131820557;
        public static final int VideoView_player_AndroidMediaPlayer = 2131820561;
        public static final int VideoView_player_IjkExoMediaPlayer = 2131820562;
        public static final int VideoView_player_IjkMediaPlayer = 2131820563;
        public static final int VideoView_render_none = 2131820565;
        public static final int VideoView_render_surface_view = 2131820566;
        public static final int VideoView_render_texture_view = 2131820567;
        public static final int close = 2131820926;
        public static final int exit = 2131821559;
        public static final int mi__selected_audio_track = 2131822080;
        public static final int mi__selected_subtitle_track = 2131822081;
        public static final int mi__selected_video_track = 2131822082;
        public static final int mi_bit_rate = 2131822083;
        public static final int mi_channels = 2131822084;
        public static final int mi_codec = 2131822085;
        public static final int mi_frame_rate = 2131822086;
        public static final int mi_language = 2131822087;
        public static final int mi_media = 2131822089;
        public static final int mi_pixel_format = 2131822090;
        public static final int mi_player = 2131822091;
        public static final int mi_profile_level = 2131822092;
        public static final int mi_resolution = 2131822093;
        public static final int mi_sample_rate = 2131822094;
        public static final int mi_stream_fmt1 = 2131822095;
        public static final int mi_type = 2131822096;
    }
}
