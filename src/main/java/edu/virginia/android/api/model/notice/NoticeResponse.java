/*
 * Each notice sits two levels down: nodes holds wrappers, and each wrapper's node holds the title,
 * body text and link.
 */
package edu.virginia.android.api.model.notice;

import java.util.List;

/**
 * A list of notices from the notice service, each wrapped in a node.
 */
public class NoticeResponse {
    public List<NoticeNode> nodes;

    public static class NoticeNode {
        public NoticeEvent node;
    }

    public static class NoticeEvent {
        public String title;
        public String bodyText;
        public String Link;
    }
}
