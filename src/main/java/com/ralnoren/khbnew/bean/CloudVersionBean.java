/*
 * Gson target for the cloud version answer: the JSON's data object maps to DataBean, which nests
 * the feature switches and the conference mode switches, and Lombok's @Getter adds a getter for
 * each field. Gson skips JSON keys that no field names, and fields missing from the JSON keep Java
 * defaults, false or null.
 */
package com.ralnoren.khbnew.bean;

import java.util.List;

import lombok.Getter;

/** The server's cloud version configuration; its JSON keys are the field names. */
@Getter
public class CloudVersionBean {

    /**
     * Null when the answer has no data object; RegisterPresenter treats that as an error.
     */
    private DataBean data;

    @Getter
    public static class DataBean {

        private String version, recharge_explain, open_explain, webFileUrl;
        /**
         * Typed as Object, so Gson builds each element from its JSON form as a map, list, string,
         * Double or Boolean.
         */
        private List<Object> index_conf, service_conf;
        private SwitchesBean switches;
        private ConfModeSwitchesBean confModeSwitches;

        @Getter
        public static class SwitchesBean {

            private boolean join_meeting, online_experience, register, captcha_login, third_login,
                    forget_password, change_company, im, start_meeting, arrange_meeting, map_position, plan,
                    address_book, about, shareDocument, start_img, find, shorthand, password_login,
                    many_languages, cloud_server, nickname_show, nickname_update, avatar_show, avatar_update,
                    companyname_show, companyname_update, update_password, cloud_space, feedback,
                    recommend_show, homeurl_show, special_note, teaching_model, telemedicine, field_operation,
                    video_playback, video_home, android_index, android_mail, android_my, android_process,
                    learning_center;
            private AddressbookShowBean addressbook_show;
            private InvitationBean invitation;
            private String username_prompt, recommend_content, homeurl, defaultConfMode, privacy_path,
                    terms_path, specialnote_content, specialnote_link;

            @Getter
            public static class AddressbookShowBean {

                private boolean contacts, invite, myfriend;
            }

            @Getter
            public static class InvitationBean {

                private boolean wechat, email, message, copy;
            }
        }

        @Getter
        public static class ConfModeSwitchesBean {

            /**
             * Names keep their JSON casing, such as EHSfieldOperation, because Gson matches names
             * exactly.
             */
            private boolean freeCamera, mainBroadcast, mainCamera, intercom, EHSfieldOperation, voiceSeminar,
                    trainingConference, multilingualTranslation, videomarketing, live;
        }
    }
}
