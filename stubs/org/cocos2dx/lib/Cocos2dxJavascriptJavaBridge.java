/*
 * Stand-in for Cocos2d-x's JavaScript bridge (the host engine of a Cocos JS game, not rebuilt here): it
 * records each JavaScript string the SDK evaluates.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    /** What evalString received, in order. */
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        evaluated.add(script);
        return 0;
    }
}
