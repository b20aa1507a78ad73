package com.evrerel.flagship.features.articles.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base class for a {@link RecyclerView.ViewHolder} class that holds all view of an article content item.
 */
public class ArticleContentHolder extends RecyclerView.ViewHolder {
  private Object item;

  public ArticleContentHolder(View itemView) {
    super(itemView);

  }

  public void bind(Object item, int position, AdapterHelper adapterHelper) {
    // Stored so getItem returns whatever was last bound; subclasses must call super.bind to keep
    // this current.
    this.item = item;
  }

  /**
   * Return the item associated with this holder.
   */
  public final Object getItem() {
    return item;
  }

  /**
   * Override to release resources held by this item view.
   */
  public void unbind() {
  }
}
