package com.zalritix.tvinteraction.bean;

import java.util.List;

/**
 * COS answer to the programme-series lookup by ids: each series with its id and its intent (the
 * extra info handed to a third-party cast).
 */
public class YstTvProgramSetInfo {
    /**
     * There is no isSuccess here; callers compare resultCode themselves.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * content and its programSetInfo list may each be null when the answer lacks them.
     */
    private ContentDTO content;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private List<ProgramSetInfoDTO> programSetInfo;

        public List<ProgramSetInfoDTO> getProgramSetInfo() {
            return programSetInfo;
        }

        public static class ProgramSetInfoDTO {
            private String id;
            private String name;
            /**
             * Passed on as sent and may be null.
             */
            private String intent;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntent() {
                return intent;
            }
        }
    }
}
