package com.obsavel.videoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.file.ImageLoader;
import com.obsavel.videoeditor.tool.EdLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapListAdapter<T extends Map<String, ?>> extends BaseAdapter implements AbsListView.OnScrollListener, Filterable {
    /**
     * Row data, indexed by list position in getRowView, getDataValue, setDataValue and the image
     * loaders.
     */
    List<T> items;
    ArrayList<Map<String, ?>> filteredRows;
    final LayoutInflater inflater;
    /**
     * Every RowViewHolder created so far; nothing in this class removes entries. It is searched
     * linearly to map a view or a position back to its holder.
     */
    final List holders;
    /**
     * keys[i] names the map entry shown in the view with id viewIds[i]. bindRow loops over
     * viewIds, so keys must be at least as long.
     */
    final String[] keys;
    final int[] viewIds;
    final int layoutRes;
    private ListFilter filter;
    private int dropDownRes;
    /**
     * A value of 0 means no placeholder. setImageFromSource tests it for non-zero, and
     * loadRemoteImage tests it for positive.
     */
    private int placeholderRes;
    private boolean loadImagesEnabled;
    private ViewBinder viewBinder;
    private OnRowActionListener rowCallback;
    /**
     * Local image paths are shown only when they start with this external storage root.
     */
    private final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Created on the constructing thread. Image results and refresh tasks are posted here, so
     * their view changes run on that thread.
     */
    Handler handler = new Handler();
    private int screenWidth = 0;
    private float density = 0;
    private int scrollState = -1;
    /**
     * Last visible range after header adjustment, read by loadVisibleImages. visibleCount starts
     * at 15, so a refresh before any scroll covers rows 0 to 14.
     */
    private int firstVisible = 0;
    private int visibleCount = 15;
    private int headerCount = 0;
    /**
     * Row callbacks and the child view ids they attach to; RowViewHolder wires them when it
     * inflates a row.
     */
    OnRowActionListener clickCallback;
    OnRowLongClickListener longClickCallback;
    OnRowTouchListener touchCallback;
    int[] clickIds;
    int[] longClickIds;
    int[] touchIds;
    /**
     * When true, getRowView sizes each row's footer and sets its bottom margin from the row's type
     * entry.
     */
    private boolean footerVisible;
    private Context context;

    /**
     * Uses the same layout for drop-down rows, sets the default photo placeholder with loading
     * off, and caches the screen width and density for footer sizing.
     */
    public MapListAdapter(Context context, List<T> items, int layoutRes, String[] fromKeys, int[] toViewIds) {
        this.items = items;
        dropDownRes = layoutRes;
        this.layoutRes = layoutRes;
        keys = fromKeys;
        viewIds = toViewIds;
        inflater = LayoutInflater.from(context);
        holders = new ArrayList();
        // With loadImagesEnabled false, bindRow passes non-Integer image values to
        // setImageFromSource rather than showing the placeholder.
        setPlaceholder(R.drawable.photo, false);

        DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displaysMetrics.widthPixels;
        density = displaysMetrics.density;

        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, layoutRes);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent, dropDownRes);
    }

    /**
     * Builds or reuses a row. A null convertView gets a new RowViewHolder, which is added to
     * holders. The holder owning the view is then found by identity, given the new position and
     * data, and the row is bound.
     */
    private View getRowView(int position, View convertView, ViewGroup parent, int layoutRes) {
        logMessage("start " + position);
        RowViewHolder holder = null;
        if (convertView == null) {
            RowViewHolder newHolder = new RowViewHolder(this, position, parent, items.get(position));
            convertView = newHolder.view;
            holders.add(newHolder);
            bindRow(position, convertView);
            notifyRowAction(convertView, position);
        }
        // convertView must be a view this adapter created, because the matching holder is
        // dereferenced below.
        Iterator itr = holders.iterator();
        while (itr.hasNext()) {
            RowViewHolder candidate = (RowViewHolder)itr.next();
            if (candidate.view.equals(convertView)) {
                // Updating position lets the row listeners and ImageSetTask target the row this
                // view now shows.
                candidate.position = position;
                holder = candidate;
                break;
            }
        }

        bindRow(position, convertView);
        notifyRowAction(convertView, position);
        holder.data = items.get(position);
        if (footerVisible) {
            LinearLayout footer = (LinearLayout)convertView.findViewById(R.id.footer);
            // Measures the footer at the screen width less 10 dp before reading its height. For
            // example, at 1080 px and density 3.0 that is 1080 - 30 = 1050 px.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec((int)(screenWidth - 10 * density), View.MeasureSpec.EXACTLY);
            footer.measure(childWidthSpec, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)footer.getLayoutParams();
            layoutParams.bottomMargin = -footer.getMeasuredHeight();
            // A type value of the string "false" keeps the footer pulled up out of view by its own
            // height; any other value shows it with margin 0. Each row therefore needs a type
            // entry when footers are on.
            if (holder.data.get("type").equals("false")) {
                layoutParams.bottomMargin = -footer.getMeasuredHeight();
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if (filter == null)
            filter = new ListFilter(this);
        return filter;
    }

    /**
     * 获得某行数据中某项元素的值
     *
     * @param viewId 元素控件ID
     * @param position 行号，0开始
     */
    final String getDataValue(int viewId, int position) {
        // The key is found by the index of viewId in viewIds. An unmatched id leaves key null, and
        // the row is then queried with a null key. The value is cast to String.
        String key = null;
        for (int i = 0; i < this.viewIds.length; ++i) {
            if (viewIds[i] == viewId) {
                key = keys[i];
                break;
            }
        }
        return (String)items.get(position).get(key);
    }

    /**
     * 设置某行数据中某项元素的值
     *
     * @param viewId 元素控件ID
     * @param position 行号，0开始
     * @param value 设置值
     */
    final void setDataValue(int viewId, int position, Object value) {
        // Uses the same id-to-key lookup as getDataValue. The row map is cast to a writable map,
        // so it must support put.
        String key = null;
        for (int i = 0; i < this.viewIds.length; ++i) {
            if (viewIds[i] == viewId) {
                key = keys[i];
                break;
            }
        }
        ((Map<String, Object>) items.get(position)).put(key, value);
    }

    /**
     * For each mapped view present in the row, the value becomes text: null gives an empty string,
     * a CharSequence is used as is, and anything else goes through toString. The value is offered
     * to the ViewBinder first; otherwise it is bound by view type. Any other view type throws
     * IllegalStateException.
     */
    private void bindRow(int position, View view) {
        final Map dataSet = items.get(position);
        if (dataSet == null) {
            return;
        }

        final ViewBinder binder = viewBinder;
        final String[] keys = this.keys;
        final int[] views = this.viewIds;
        final int count = views.length;

        for (int j = 0; j < count; j++) {
            View v = view.findViewById(views[j]);
            if (v != null) {
                Object value = dataSet.get(keys[j]);
                CharSequence text = "";
                if (value == null) {
                    text = "";
                } else if (value instanceof CharSequence) {
                    text = (CharSequence)value;
                } else {
                    text = value.toString();
                }

                if (text == null) {
                    text = "";
                }

                boolean bound = false;
                if (binder != null) {
                    bound = binder.bind(v, value, text.toString());
                }

                // Checkable is tested before TextView because checkable widgets such as CheckBox
                // are also TextViews. A Boolean sets the check state, and any other value falls
                // back to text.
                if (!bound) {
                    if (v instanceof Checkable) {
                        if (value instanceof Boolean) {
                            ((Checkable)v).setChecked((Boolean)value);
                        } else if (v instanceof TextView) {
                            setTextValue((TextView)v, text);
                        } else {
                            throw new IllegalStateException(v.getClass().getName() + " should be bound to a Boolean, not a "
                                + (value == null ? "<unknown type>" : value.getClass()));
                        }
                    } else if (v instanceof TextView) {
                        setTextValue((TextView)v, text);
                    } else if (v instanceof ImageView) {
                        // An Integer is used as a drawable resource id. With loading enabled and a
                        // placeholder set, other values show the placeholder until
                        // loadVisibleImages replaces them.
                        if (value instanceof Integer) {
                            setImageResourceId((ImageView)v, (Integer)value);
                        } else if (loadImagesEnabled && placeholderRes != 0) {
                            setImageResourceId((ImageView)v, placeholderRes);
                        } else {
                            setImageFromSource((ImageView)v, text.toString(), position);
                        }
                    } else {
                        throw new IllegalStateException(v.getClass().getName() + " is not a "
                            +  " view that can be bounds by this SimpleAdapter");
                    }
                }
            }
        }
    }

    private void notifyRowAction(View rowView, int position) {
        if (rowCallback != null)
            rowCallback.onRowAction(rowView, position);
    }

    /**
     * 调试信息日志
     */
    final void logMessage(String msg) {
        EdLog.logInfo(MapListAdapter.class.getSimpleName(), msg);
    }

    private void loadRemoteImage(final ImageView imageView, String url, final int position) {
        String cachedPath = null;
        if (cachedPath != null && new File(cachedPath).exists()) {
            imageView.setImageURI(Uri.parse(cachedPath));
            setDataValue(imageView.getId(), position, cachedPath);
        } else {
            // Shows the placeholder while ImageLoader works. The ImageLoadCallback then posts the
            // result back for this view and row position.
            if (placeholderRes > 0)
                imageView.setImageResource(placeholderRes);
            ImageLoader.loadImage(url, new ImageLoadCallback(this, imageView, position));
        }
    }

    /**
     * loadImagesEnabled decides two things: whether bindRow shows the placeholder for non-Integer
     * image values, and whether loadVisibleImages loads non-http values.
     */
    public void setPlaceholder(int resId, boolean loadImagesEnabled) {
        placeholderRes = resId;
        this.loadImagesEnabled = loadImagesEnabled;
    }

    public void setImageResourceId(ImageView v, int value) {
        v.setImageResource(value);
    }

    public void setImageFromSource(ImageView v, String path, int position) {
        try {
            int id = Integer.parseInt(path);
            v.setImageResource(id);
        } catch (NumberFormatException nfe) {
            if (path.startsWith("http://")) {
                // 默认图片
                if (placeholderRes != 0)
                    v.setImageResource(placeholderRes);
            } else if (path.startsWith(rootPath)) {
                if (new File(path).exists()) {
                    v.setImageURI(Uri.parse(path));
                } else {
                    // 默认图片
                    if (placeholderRes != 0)
                        v.setImageResource(placeholderRes);
                }
            }
        }
    }

    public void setTextValue(TextView v, CharSequence text) {
        v.setText(text);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // The refresh is posted instead of called directly, so loadVisibleImages runs in a later
        // message on the handler's thread.
        handler.post(new RefreshTask(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        logMessage("onScroll first:" + firstVisibleItem + "  visible:" + visibleItemCount + "  total:"
            + totalItemCount);
        // Converts list positions to item positions. With 2 headers, firstVisibleItem 1 and
        // visibleItemCount 10, the count drops to 9 and the first position becomes 0. Past the
        // headers, the first position is simply reduced by headerCount.
        if (firstVisibleItem < headerCount) {
            // 减去不可见的头部
            visibleItemCount -= (headerCount - firstVisibleItem);
            firstVisibleItem = 0;
        } else {
            firstVisibleItem -= headerCount;
        }

        // Images load from onScroll only while scrollState is -1, -2 or -3. Starting at -1,
        // loadImagesInRange steps it to -2, then -3, then 0, so only the first three onScroll
        // calls before any state change load images. Once onScrollStateChanged stores a platform
        // state, which is 0 or higher, no branch matches.
        if (scrollState == -1) {
            loadImagesInRange(firstVisibleItem, visibleItemCount, totalItemCount);
        } else if (scrollState == -2) {
            loadImagesInRange(firstVisibleItem, visibleItemCount, totalItemCount);
        } else if (scrollState == -3) {
            loadImagesInRange(firstVisibleItem, visibleItemCount, totalItemCount);
        }
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        logMessage("onScrollStateChanged");
        // Loading waits until the list comes to rest, so touch scrolls and flings start no
        // requests.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadVisibleImages();
        }
    }

    final void loadVisibleImages() {
        // 加载当前可视范围内的图片
        for (int i = firstVisible; i < firstVisible + visibleCount; i++) {
            Iterator itr = holders.iterator();
            View view;
            while (itr.hasNext()) {
                RowViewHolder holder = (RowViewHolder)itr.next();
                if (holder.position == i) {

                    String url = null;

                    // 遍历图片控件，下载远程图片
                    for (int j = 0; j < viewIds.length; ++j) {
                        view = holder.view.findViewById(viewIds[j]);
                        if (view instanceof ImageView && items.get(i).get(keys[j]) != null) {
                            url = items.get(i).get(keys[j]).toString();
                            if (url.startsWith("http://")) {
                                logMessage("setViewImage");
                                loadRemoteImage((ImageView)view, url, i);
                            } else if (loadImagesEnabled) {
                                setImageFromSource((ImageView)view, url, i);
                            }
                        }
                    }
                }
            }
        }
    }

    private void loadImagesInRange(int fromPosition, int count, int total) {
        if (scrollState == -3)
            scrollState = 0;
        else
            scrollState--;
        for (int i = fromPosition; i < fromPosition + count; i++) {
            Iterator itr = holders.iterator();
            View view;
            while (itr.hasNext()) {
                RowViewHolder holder = (RowViewHolder)itr.next();
                if (holder.position == i) {

                    String url = null;

                    // 遍历图片控件，下载远程图片
                    for (int j = 0; j < viewIds.length; ++j) {
                        view = holder.view.findViewById(viewIds[j]);
                        if (view instanceof ImageView && items.get(i).get(keys[j]) != null) {
                            url = items.get(i).get(keys[j]).toString();
                            if (url.startsWith("http://")) {
                                logMessage("setViewImage");
                                loadRemoteImage((ImageView)view, url, i);
                            }
                        }
                    }
                }
            }
        }
    }
}
