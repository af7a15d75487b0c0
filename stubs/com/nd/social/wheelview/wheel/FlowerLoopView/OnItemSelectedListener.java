// Stand-in for the social wheel-view library (com.nd.social.wheelview, outside code): told when the wheel settles on an item.
package com.nd.social.wheelview.wheel.FlowerLoopView;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
