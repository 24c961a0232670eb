/*
 * Factory contract that builds a holder for a given page position.
 */
package com.zendarel.video.components.widgets.carousel.holder;

public interface CBViewHolderCreator<Holder> {



	Holder createHolder(int position);
}
