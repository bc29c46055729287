// Stand-in for Pangle's internal dynamic-view node (the ad SDK is not here): a node with a name.
package com.bytedance.sdk.component.adexpress.dynamic.ARY;

public class dHz {
    public final Node node = new Node();

    public Node zKj() {
        return node;
    }

    public static class Node {
        public String name;

        public String zXS() {
            return name;
        }
    }
}
