// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.platform.message;

import java.util.List;

/** The answer to a tag subscription. */
public class SubTagsStatus extends BasicPushStatus {
    private List<Tag> tagList;

    public List<Tag> getTagList() { return tagList; }

    public static class Tag {
        private String tagName;

        @Override
        public String toString() {
            return tagName;
        }
    }
}
