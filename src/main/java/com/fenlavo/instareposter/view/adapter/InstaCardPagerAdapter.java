/*
 * Supplies ViewPager pages for a list of cards and builds a new view for each page. Cards that
 * report video get a VideoViewCard; all other cards get an ImageView that Glide fills from the
 * card's local file. The page view is also the key object returned by instantiateItem, so
 * isViewFromObject compares by identity and destroyItem removes that same view. All image requests
 * share one RequestOptions built in the constructor.
 */
package com.fenlavo.instareposter.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.view.widget.VideoViewCard;

import java.util.ArrayList;
import java.util.List;

public class InstaCardPagerAdapter extends PagerAdapter {

    /**
     * Built once in the constructor and reused for every image page.
     */
    private final RequestOptions options;
    private List<? extends InstaCard> cards = new ArrayList<>();
    private int imageSize;

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // The pager asks only for positions 0 to cards.size() - 1, because getCount reports that
        // size.
        InstaCard instaCard = cards.get(i);

        View view;
        if (instaCard.isVideo()) {
            view = new VideoViewCard(container.getContext());
            ((VideoViewCard) view).setInstaCard(instaCard);
            container.addView(view, 0);

        } else {
            view = new ImageView(container.getContext());
            Glide.with(container.getContext())
                    .load("file://" + instaCard.getImageFilePath())
                    .apply(options)
                    .into((ImageView) view);
            container.addView(view, 0);
        }

        // This view is the page's key object, which destroyItem and isViewFromObject use.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public InstaCard getCard(int position) {
        return ListUtils.get(cards, position);
    }

    public InstaCardPagerAdapter(List<? extends InstaCard> cards, int imageSize) {
        this.imageSize = imageSize;
        // override fits the decoded image into a square of imageSize pixels, and centerInside
        // keeps the aspect ratio without cropping. With a size of 1080, a 2160x1080 image ends up
        // at 1080x540. The loading drawable is used both while the image loads and when loading
        // fails.
        this.options = new RequestOptions()
                .override(this.imageSize, this.imageSize)
                .centerInside()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);

        // The list reference is stored as given.
        this.cards = cards;
    }

}
