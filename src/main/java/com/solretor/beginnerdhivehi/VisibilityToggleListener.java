/*
 * Switches an Sv list between hidden and shown meanings for its current unit and filter. It reads
 * and writes the activity's package-visible fields directly and updates the icon of the button it
 * was given.
 */
package com.solretor.beginnerdhivehi;

import android.view.View;
import android.widget.ImageButton;

class VisibilityToggleListener implements View.OnClickListener
{
  ImageButton visibilityButton;
  /**
   * Both fields are set once in the constructor; the activity's database must be open when onClick
   * rebuilds the list.
   */
  Sv activity;

  VisibilityToggleListener(Sv paramActivity, ImageButton paramImageButton)
  {
    this.activity = paramActivity;
    this.visibilityButton = paramImageButton;
  }

  // Switches the list between hidden and shown meanings.
  public void onClick(View paramView)
  {
    if (this.activity.lockedFlag == 0)
    {
      if (this.activity.listVisibility == 77)
      {
        // listType is set before the rebuild; the count text in disp_s is left as it is.
        this.activity.listType = 97;
        if (this.activity.favFilter == 29)
        {
          this.activity.showWordList(new int[] { this.activity.selectedUnit, 29 });
        }
        else if (this.activity.favFilter == 79)
        {
          this.activity.showWordList(new int[] { this.activity.selectedUnit, 79 });
        }
        this.visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
        this.activity.listVisibility = 99;
      }
      else if (this.activity.listVisibility == 99)
      {
        // Setting 96 before showDayList lets that method attach the word click handler.
        this.activity.listType = 96;
        if (this.activity.favFilter == 29)
        {
          this.activity.showDayList(new int[] { this.activity.selectedUnit, 29 });
          this.activity.listType = 96;
        }
        else if (this.activity.favFilter == 79)
        {
          this.activity.showDayList(new int[] { this.activity.selectedUnit, 79 });
          this.activity.listType = 96;
        }
        this.visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
        this.activity.listVisibility = 77;
      }
    }
  }
}
