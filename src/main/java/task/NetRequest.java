package task;

/** The kind and header of the request a pay window sends next (see {@link PollListener}). */
public class NetRequest {

    /** What the request names beside its data: the action's content and extra, and the app, version and key it goes under. */
    public static class Header {

        private String content;

        private String extra;

        private String name;

        private String version;

        private String key;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    private final Header header = new Header();

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Header getHeader() {
        return header;
    }
}
