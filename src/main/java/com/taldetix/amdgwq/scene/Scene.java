/*
 * Base for the screens: a touch or update gate, an opacity value and a release hook that does
 * nothing by default.
 */
package com.taldetix.amdgwq.scene;

public class Scene {
    public boolean enabled = false;
    public float alpha = 0.0F;

    public void release() {
    }
}
