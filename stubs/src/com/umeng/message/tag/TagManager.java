// Stand-in for Umeng push tags (com.umeng.message.tag.TagManager and its Result), a service that
// can't be had here: tags go nowhere; each call answers a Result naming the tags it was given.
package com.umeng.message.tag;

import java.util.Arrays;

public class TagManager {

    public Result add(String... tags) throws Exception {
        return new Result("add", tags);
    }

    public Result delete(String... tags) throws Exception {
        return new Result("delete", tags);
    }

    public static class Result {
        private final String action;
        private final String[] tags;

        Result(String action, String[] tags) {
            this.action = action;
            this.tags = tags;
        }

        @Override
        public String toString() {
            return "Result{" + action + " " + Arrays.toString(tags) + "}";
        }
    }
}
