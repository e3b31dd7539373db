package com.github.jalrotro.extendedrecycleradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jalrotro.extendedrecycleradapter.lambda.Bind;
import com.github.jalrotro.extendedrecycleradapter.lambda.Click;
import com.github.jalrotro.extendedrecycleradapter.lambda.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter set up by chained calls: the items (data), how an item view is made
 * (viewResource or viewFactory), how it is filled (bind), what a click does (onClick), and
 * finally grid(columns), which attaches the adapter to its RecyclerView.
 *
 * @param <V> the item view type
 * @param <M> the model type of one item
 */
public class ExtendedRecyclerAdapter<V extends ViewGroup, M>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView recyclerView;
    private List<M> items = new ArrayList<>();
    private int viewResource;
    private ViewFactory<V> viewFactory;
    private Bind<V, M> bind;
    private Click<M> click;

    public ExtendedRecyclerAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Sets the items to show; the model type becomes the list's element type. */
    @SuppressWarnings("unchecked")
    public <T> ExtendedRecyclerAdapter<V, T> data(List<T> items) {
        ExtendedRecyclerAdapter<V, T> self = (ExtendedRecyclerAdapter<V, T>) this;
        self.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
        return self;
    }

    /** Item views are inflated from this layout resource. */
    public ExtendedRecyclerAdapter<V, M> viewResource(int layoutResource) {
        this.viewResource = layoutResource;
        return this;
    }

    /** Item views are created by this factory (used instead of viewResource when set). */
    public ExtendedRecyclerAdapter<V, M> viewFactory(ViewFactory<V> viewFactory) {
        this.viewFactory = viewFactory;
        return this;
    }

    public ExtendedRecyclerAdapter<V, M> bind(Bind<V, M> bind) {
        this.bind = bind;
        return this;
    }

    /** A click on an item view calls click.onClick(position, model). */
    public ExtendedRecyclerAdapter<V, M> onClick(Click<M> click) {
        this.click = click;
        return this;
    }

    /** Lays the items out in this many columns and attaches the adapter to the RecyclerView. */
    public ExtendedRecyclerAdapter<V, M> grid(int columns) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns));
        recyclerView.setAdapter(this);
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewFactory != null) {
            view = viewFactory.createView();
        } else if (viewResource != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewResource, parent, false);
        } else {
            throw new IllegalStateException("Set viewResource or viewFactory first");
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        V view = (V) holder.itemView;
        M model = items.get(position);
        if (bind != null) {
            bind.bind(view, model);
        }
        if (click != null) {
            view.setOnClickListener(v -> click.onClick(position, model));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
