/*
 * Describes one user-centre message as nested plain holders: the outer fields give identity, read
 * state and display times, and Content bundles the type code with three part objects. None of the
 * types has setters or logic, so every value comes from JSON parsing, and the getters hand back
 * the parsed strings unchanged, with no defaults or conversion.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A system message of the user centre: its id, read state ("Y"/"N"), icon, times, title and content
 * (type "0"-"3": text, picture, QR picture, button).
 */
public class MessageInfo {
    private String resultId;
    /**
     * Kept as the raw flag string, so a check must compare against "Y" or "N" rather than test a
     * boolean.
     */
    private String hasRead;
    private String msgIcon;
    /**
     * Both times stay as the server's strings and are never parsed into dates here.
     */
    private String expiretime;
    private String publishtime;
    private String title;
    private Content content;

    public String getResultId() {
        return resultId;
    }

    public String getHasRead() {
        return hasRead;
    }

    public String getMsgIcon() {
        return msgIcon;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }

    /**
     * There are four type codes but only three part objects, so the type string alone decides
     * which part a caller reads.
     */
    public static class Content {
        private String type;
        private ContentText contentText;
        private ContentImg contentImg;
        private ContentButton contentButton;

        public String getType() {
            return type;
        }

        public ContentText getContentText() {
            return contentText;
        }

        public ContentImg getContentImg() {
            return contentImg;
        }

        public ContentButton getContentButton() {
            return contentButton;
        }
    }

    /**
     * The text part keeps its own title, separate from the outer message title.
     */
    public static class ContentText {
        private String title;
        private String content;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Holds the picture address and its accompanying text.
     */
    public static class ContentImg {
        private String imgUrl;
        private String imgInfo;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgInfo() {
            return imgInfo;
        }
    }

    /**
     * Every button field is a string, receiveFlag included. Two texts are stored, so the caller
     * chooses which one to show.
     */
    public static class ContentButton {
        private String mainType;
        private String mainId;
        private String receiveFlag;
        private String requestUrl;
        private String buttonText;
        private String buttonTextTwo;

        public String getMainType() {
            return mainType;
        }

        public String getMainId() {
            return mainId;
        }

        public String getReceiveFlag() {
            return receiveFlag;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonTextTwo() {
            return buttonTextTwo;
        }
    }
}
