/*
 * Lays out a grid of features two per row, sizing each cell from Utils.height so the rows share
 * that height. The array data holds one image source per feature, and featureTotal holds the
 * matching feature entry at the same index. getCount reports one row per pair, and getView maps a
 * row number to one or two indices, loads images through ImageLoader, and tags each image and its
 * container with the feature id. A tap on any cell passes that id, the tapped view and the stored
 * FragmentManager to HomeFeaturesInterface.CustomListener.
 */
package com.lanvovik.portal.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.lanvovik.portal.interfaces.HomeFeaturesInterface;
import com.lanvovik.portal.model.MobileFeaturesDesc;
import com.mobile.CardConnect.R;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused","SpellCheckingInspection"})
public class LazyAdapter extends BaseAdapter {
    public FragmentActivity activity;
    @Nullable
    private LayoutInflater inflater = null;
    // Image sources, one per feature; index k here pairs with featureTotal.get(k), and the array's
    // length alone decides the row count, the layouts and the heights.
    private String[] data;
    // Must hold at least as many entries as data: the tag and label lookups in getView run outside
    // the try blocks, so a shorter list throws IndexOutOfBoundsException.
    private List<MobileFeaturesDesc> featureTotal;
    private ImageLoader imageLoader;
    private FragmentManager fragmentManager;
    private HomeFeaturesInterface homeFeaturesInterface;

    public LazyAdapter(FragmentActivity activity, String[] data, List<MobileFeaturesDesc> featureTotal, FragmentManager fragmentManager, HomeFeaturesInterface homeFeaturesInterface) {
        this.activity = activity;
        this.data = data;
        this.fragmentManager = fragmentManager;
        this.featureTotal = featureTotal;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.homeFeaturesInterface = homeFeaturesInterface;
        imageLoader = new ImageLoader(this.activity.getApplicationContext());

    }

    @Override
    public int getCount() {
        // Rows are the length divided by two, rounded up: 6 images give 3 rows, and 5 give 3 rows
        // with the odd one shown alone in row 0; an empty array gives 0 rows, so getView is never
        // called.
        if (data.length % 2 == 0) {
            return data.length / 2;
        } else {
            return data.length / 2 + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed row position, not a feature entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every branch below replaces vi with a newly inflated row, so the recycled view passed in
        // is never reused.
        View vi = view;
        int itemHeight = 0;
        int heightOfView = 0;
        ViewHolder holder;

        if (data.length % 2 == 0) {

            // Even count: the rows split Utils.height evenly, e.g. 4 images with a height of 1200
            // give 2 rows of 600; beyond 6 images each row is a third, so 8 images give rows of
            // 400 and the list scrolls.
            heightOfView = ((int) Utils.height) / ((data.length / 2));
            if (data.length > 6)
                heightOfView = ((int) Utils.height) / 3;

            holder = new ViewHolder();
            // Two images get their own layout, and below each cell is given half the height; the
            // heightOfView computed above goes unused then.
            if (data.length == 2) {
                vi = inflater.inflate(R.layout.item_two_fix, null);
            } else {
                vi = inflater.inflate(R.layout.item_two, null);
            }

            holder.col2_1 = vi.findViewById(R.id.image1);
            holder.col2_2 = vi.findViewById(R.id.image2);

            holder.lable2_1 = vi.findViewById(R.id.tv_featureName1);
            holder.lable2_2 = vi.findViewById(R.id.tv_featureName2);

            holder.rel1 = vi.findViewById(R.id.rel1);
            holder.rel2 = vi.findViewById(R.id.rel2);

            if (data.length == 2) {
                holder.rel1.getLayoutParams().height = ((int) Utils.height) / 2;
                holder.rel2.getLayoutParams().height = ((int) Utils.height) / 2;
            } else {
                holder.rel1.getLayoutParams().height = heightOfView;
                holder.rel2.getLayoutParams().height =  heightOfView;
            }

            int col1Pos = i;
            int col2Pos = i;

            // Row i shows images 2i and 2i+1; the i == 0 branch yields 0 and 1, the same as the
            // general formula.
            if (i == 0) {
                col2Pos = col1Pos + 1;
                col1Pos = 0;
            } else {
                col1Pos = i * 2;
                col2Pos = col1Pos + 1;
            }
            // Only image loading is guarded; a failure there is printed, and the row still gets
            // its tags, labels and listeners.
            try {
                imageLoader.DisplayImage(data[col1Pos], holder.col2_1, false, PopulateFeatureList.getImageResource(featureTotal.get(col1Pos).getFeatureId()));
                imageLoader.DisplayImage(data[col2Pos], holder.col2_2, false, PopulateFeatureList.getImageResource(featureTotal.get(col2Pos).getFeatureId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image and its container carry the same feature id, so tapping either reports the
            // same feature; the handlers call getTag().toString(), so this id must be non-null.
            holder.col2_1.setTag(featureTotal.get(col1Pos).getFeatureId());
            holder.col2_2.setTag(featureTotal.get(col2Pos).getFeatureId());

            holder.rel1.setTag(featureTotal.get(col1Pos).getFeatureId());
            holder.rel2.setTag(featureTotal.get(col2Pos).getFeatureId());


            holder.lable2_1.setText(featureTotal.get(col1Pos).getFeatureName());
            holder.lable2_2.setText(featureTotal.get(col2Pos).getFeatureName());

            // Each handler is attached through the AppDynamics instrumentation helper, logs the
            // tag and forwards the view to callCustomListener.
            InstrumentationCallbacks.setOnClickListenerCalled(holder.col2_1, view1 -> {
                    callCustomListener(view1);
                    Log.i("", view1.getTag() + "");
            });

            InstrumentationCallbacks.setOnClickListenerCalled(holder.rel1, view12 -> {
                    callCustomListener(view12);
                    Log.i("", view12.getTag() + "");
            });

            InstrumentationCallbacks.setOnClickListenerCalled(holder.col2_2, view13 -> {
                Log.i("", view13.getTag() + "");
                callCustomListener(view13);
            });

            InstrumentationCallbacks.setOnClickListenerCalled(holder.rel2, view14 -> {
                Log.i("", view14.getTag() + "");
                callCustomListener(view14);
            });
        } else {
            // Odd count: one extra row holds the lone first item, e.g. 5 images with a height of
            // 1200 give 1200 / 3 = 400; beyond 6 images the value is a third plus one, so 7 images
            // give 401.
            heightOfView = ((int) Utils.height) / ((data.length / 2) + 1);
            if (data.length > 6)
                heightOfView = ((int) Utils.height) / 3 + 1;

            holder = new ViewHolder();
            itemHeight = heightOfView;
            // Row 0 shows only data[0] in the single-cell layout, and the remaining items fill the
            // paired rows.
            if (i == 0) {

                vi = inflater.inflate(R.layout.item, null);

                holder.col1 = vi.findViewById(R.id.image);

                holder.lable = vi.findViewById(R.id.tv_featureName);

                holder.rel = vi.findViewById(R.id.rel);

                // The height is written into the existing params object, which must be a
                // RelativeLayout.LayoutParams for the cast to succeed.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.rel.getLayoutParams();
                param.height = heightOfView;

                try {
                    imageLoader.DisplayImage(data[i], holder.col1, false, PopulateFeatureList.getImageResource(featureTotal.get(i).getFeatureId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.col1.setTag(featureTotal.get(0).getFeatureId());

                holder.rel.setTag(featureTotal.get(0).getFeatureId());

                holder.lable.setText(featureTotal.get(0).getFeatureName());

                // These first-row handlers call CustomListener directly, without logging, passing
                // the same arguments that callCustomListener passes.
                InstrumentationCallbacks.setOnClickListenerCalled(holder.col1, view15 -> homeFeaturesInterface.CustomListener(view15.getTag().toString(), view15, fragmentManager));


                InstrumentationCallbacks.setOnClickListenerCalled(holder.rel, view16 -> homeFeaturesInterface.CustomListener(view16.getTag().toString(), view16, fragmentManager));

            } else {

                vi = inflater.inflate(R.layout.item_two, null);

                holder.col2_1 = vi.findViewById(R.id.image1);

                holder.lable2_1 = vi.findViewById(R.id.tv_featureName1);

                holder.col2_2 = vi.findViewById(R.id.image2);

                holder.lable2_2 = vi.findViewById(R.id.tv_featureName2);

                holder.rel1 = vi.findViewById(R.id.rel1);

                holder.rel2 = vi.findViewById(R.id.rel2);

                holder.rel1.getLayoutParams().height =  itemHeight;
                holder.rel2.getLayoutParams().height =  itemHeight;

                int col1Pos;
                int col2Pos;

                // Both branches give the pair (2i - 1, 2i): with 5 images, row 1 shows indices 1
                // and 2 and row 2 shows 3 and 4, after row 0 took index 0.
                if (i == 1) {
                    col2Pos = i * 2;
                    col1Pos = col2Pos - 1;
                } else {
                    col2Pos = i * 2;
                    col1Pos = col2Pos - 1;
                }

                try {
                    imageLoader.DisplayImage(data[col1Pos], holder.col2_1, false, PopulateFeatureList.getImageResource(featureTotal.get(col1Pos).getFeatureId()));
                    imageLoader.DisplayImage(data[col2Pos], holder.col2_2, false, PopulateFeatureList.getImageResource(featureTotal.get(col2Pos).getFeatureId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.col2_1.setTag(featureTotal.get(col1Pos).getFeatureId());

                holder.rel1.setTag(featureTotal.get(col1Pos).getFeatureId());

                holder.lable2_1.setText(featureTotal.get(col1Pos).getFeatureName());

                holder.col2_2.setTag(featureTotal.get(col2Pos).getFeatureId());

                holder.rel2.setTag(featureTotal.get(col2Pos).getFeatureId());

                holder.lable2_2.setText(featureTotal.get(col2Pos).getFeatureName());

                InstrumentationCallbacks.setOnClickListenerCalled(holder.col2_2, view17 -> {
                    Log.i("", view17.getTag() + "");
                    callCustomListener(view17);
                });

                InstrumentationCallbacks.setOnClickListenerCalled(holder.col2_1, view18 -> {
                    Log.i("", view18.getTag() + "");
                    callCustomListener(view18);
                });

                InstrumentationCallbacks.setOnClickListenerCalled(holder.rel1, view19 -> {
                    Log.i("", view19.getTag() + "");
                    callCustomListener(view19);
                });

                InstrumentationCallbacks.setOnClickListenerCalled(holder.rel2, view110 -> {
                    Log.i("", view110.getTag() + "");
                    callCustomListener(view110);
                });
            }
        }
        return vi;

    }

    // Converts the tapped view's tag to a string, so the tag set in getView must be non-null; the
    // stored FragmentManager is passed along unchanged.
    private void callCustomListener(View view1) {
        homeFeaturesInterface.CustomListener(view1.getTag().toString(), view1, fragmentManager);
    }

    // Holds the lookups for one row: the single-cell fields are filled only for row 0 of an odd
    // count, and the paired fields otherwise; it is never attached to a view as a tag.
    class ViewHolder {
        TextView lable, lable2_1, lable2_2;
        ImageView col1, col2_1, col2_2;
        RelativeLayout rel, rel1, rel2;
    }

}
