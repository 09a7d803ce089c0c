/*
 * Keeps a history stack of ItemViews and shows one at a time in the container, which is emptied
 * before each view is added. Subclasses call pushCurrent before replacing current, and popView,
 * goBack or clearStack bring back an earlier entry. When that entry is null, createView is called
 * instead.
 */
package com.fentenix.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fentenix.ui.widget.ItemView;

import java.util.Stack;

public abstract class ViewNavigator
{
  public Activity activity;
  protected ItemView current;
  private Stack<ItemView> history = new Stack();
  protected ViewGroup container;

  protected ViewNavigator(Activity paramActivity, ViewGroup paramViewGroup)
  {
    this.activity = paramActivity;
    this.container = paramViewGroup;
  }

  private void showCurrent()
  {
    if (this.current == null)
    {
      createView();
      return;
    }
    this.container.removeAllViews();
    this.container.addView(this.current.view);
    this.current.callListener();
  }

  protected boolean popView()
  {
    if (this.history.isEmpty())
      return false;
    this.current = ((ItemView)this.history.pop());
    showCurrent();
    return true;
  }

  /**
   * Pops every entry and leaves the first one pushed as current. On an empty stack, current is
   * shown again unchanged.
   */
  public final void clearStack()
  {
    while (!this.history.isEmpty())
      this.current = ((ItemView)this.history.pop());
    showCurrent();
  }

  protected abstract void createView();

  protected final void pushCurrent()
  {
    this.history.push(this.current);
  }

  /**
   * Unlike popView, this does not check for an empty history, so Stack.pop throws
   * EmptyStackException when nothing has been pushed.
   */
  public final void goBack()
  {
    this.current = ((ItemView)this.history.pop());
    showCurrent();
  }

  public final View getCurrentView()
  {
    return this.current.view;
  }
}
