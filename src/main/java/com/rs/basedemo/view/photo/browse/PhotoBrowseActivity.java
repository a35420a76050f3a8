/*
 * Full-screen photo browser. The start methods pack the photo paths (URLs or local file paths)
 * and the start position into a PhotoBrowseInfo; the activity pages through them in a
 * HackyViewPager, one image per page loaded with Glide, shows "i/n" in the title and the position
 * on the CircleIndicator, and closes on the back arrow.
 */
package com.rs.basedemo.view.photo.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.rs.basedemo.base.ui.BaseBindingActivity;
import com.rs.basedemo.databinding.ActivityPhotoBrowseBinding;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Every view here reads photoUrls, which is filled once in onCreate from the intent extra before
 * the adapter is attached; the pager, the title and the indicator are kept in step by
 * showPosition.
 */
public class PhotoBrowseActivity extends BaseBindingActivity<ActivityPhotoBrowseBinding> {
    private static final String EXTRA_BROWSE_INFO = "photo_browse_info";

    /**
     * Comes from PhotoBrowseInfo.getPhotoUrls; create turns a null list into an empty one, so the
     * adapter can size itself from it.
     */
    private List<String> photoUrls;

    /**
     * Opens one photo, growing the window out of the view that showed it.
     */
    public static void start(Activity activity, View view, String photoUrl) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putExtra(EXTRA_BROWSE_INFO, PhotoBrowseInfo.create(Collections.singletonList(photoUrl), 0));
        // A null view or one not yet laid out (zero width or height) falls back to a plain start
        // with no scale-up animation.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // The animation grows from the view's whole bounds: offset 0,0 and the view's own
            // width and height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void start(Activity activity, PhotoBrowseInfo info) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putExtra(EXTRA_BROWSE_INFO, info);
        activity.startActivity(intent);
    }

    /**
     * @param mode callers pass 1, the only mode: the paths are full URLs or local file paths
     */
    public static void startWithPaths(Activity activity, List<String> paths, int index, int mode) {
        start(activity, PhotoBrowseInfo.create(paths, index));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoBrowseInfo info = getIntent().getParcelableExtra(EXTRA_BROWSE_INFO);
        // A missing extra gives an empty list, so the page count is 0, the title reads "0/0" and
        // the indicator is hidden.
        if (info == null) {
            info = PhotoBrowseInfo.create(null, 0);
        }
        photoUrls = info.getPhotoUrls();
        // Already kept inside the list by getCurrentPhotoPosition, e.g. 5 with three photos gives
        // 2.
        int position = info.getCurrentPhotoPosition();

        binding.imgBack.setOnClickListener(v -> finish());
        binding.imgBarRight.setVisibility(View.GONE);
        binding.photoViewpager.setAdapter(new PhotoAdapter());
        binding.indicator.reset(photoUrls.size(), position);
        binding.indicator.setVisibility(photoUrls.size() > 1 ? View.VISIBLE : View.GONE);
        binding.photoViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Jumps without animation. When the position is 0 the pager is already there and
        // onPageSelected does not fire, so showPosition is also called directly below.
        binding.photoViewpager.setCurrentItem(position, false);
        showPosition(position);
    }

    private void showPosition(int position) {
        // Shows the position 1-based, e.g. position 2 of 5 photos reads "3/5"; an empty list reads
        // "0/0".
        binding.tvBarTitle.setText(String.format(Locale.getDefault(), "%d/%d", photoUrls.isEmpty() ? 0 : position + 1, photoUrls.size()));
        binding.indicator.setCurrentPosition(position);
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(imageView).load(photoUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same ImageView that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
