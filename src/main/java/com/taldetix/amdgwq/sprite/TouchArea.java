/*
 * Latches a hit flag when a point falls strictly inside an axis-aligned rectangle given by its
 * minimum corner and size; the flag stays set until reset.
 */
package com.taldetix.amdgwq.sprite;

import android.graphics.PointF;

public final class TouchArea {

    /**
     * 布尔值，当接触这个AABB时为true
     */
    private boolean hit = false;

    /**
     * 具有二维平面大小的点
     */
    private PointF size;

    /**
     * 具有二维平面位置的点
     */
    private PointF position;

    /**
     * 定义一个简单的轴对齐边界的盒子区域，这种边界通常与图形相匹配，检查一个点与矩形的碰撞比测试点和三角形的碰撞要快得多
     *
     * @param position 这个盒子区域的最小角坐标位置
     * @param size     由这个盒子面积的点封装的宽和高
     */
    public TouchArea(PointF position, PointF size) {
        // Both PointFs are kept by reference, so the caller can move or resize the area.
        this.position = position;
        this.size = size;
    }

    /**
     * 检查一个点和盒子是否重叠
     *
     * @param eventCoords 被指定为点击事件的二维点
     */
    public final void checkTouch(PointF eventCoords) {
        if (eventCoords.x > position.x && eventCoords.x < position.x + size.x
                && eventCoords.y > position.y && eventCoords.y < position.y + size.y) {

            // With position (0, 0) and size (50, 20), a point at (10, 10) hits but one at (50, 10)
            // does not.
            hit = true;
        }
    }

    // region - 对外开放函数
    // hit标志返回触摸区域的重叠
    public final boolean isHit() {
        return hit;
    }

    public final void reset() {
        hit = false;
    }
    // endregion - 对外开放函数
}
