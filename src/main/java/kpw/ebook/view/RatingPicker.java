/*
 * Number picker that shows its value as a rating image, or as an "unrated" text when the value is
 * below 1, using its own layout and a maximum fixed at 10.
 */
package kpw.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kpw.ebook0.R;
import kpw.util.view.NumberPicker;

import unnamed.MultiRoleHelper;

public final class RatingPicker extends NumberPicker{
 public TextView mUnrated;
 public ImageView mRating;
 public final int layoutId2;
 public RatingPicker(final Context context ,final AttributeSet attrs){
  super(context ,attrs);
  layoutId2 = R.layout.kpw_ebook_internal_rating_picker;
 }
 @Override public final void updateControls(){
  // Calls made before initialization leave the views untouched.
  if(!getMIsInitialized())
   return;
  super.updateControls();
  int value = getMNumValue();
  // Values from 1 up map to ratingDrawables[value - 1], so 3 shows the image at index 2; the image
  // is cleared whenever it is hidden.
  if(value < 1){
   mRating.setVisibility(View.GONE);
   mRating.setImageDrawable(null);
   mUnrated.setVisibility(View.VISIBLE);
  }else{
   mUnrated.setVisibility(View.GONE);
   mRating.setImageDrawable(getContext().getDrawable(MultiRoleHelper.ratingDrawables[value - 1]));
   mRating.setVisibility(View.VISIBLE);
  }
 }
 @Override public final void initFromAttributes(final AttributeSet attrs){
  super.initFromAttributes(attrs);
  {
   View mUnrated = findViewById(R.id.unrated);
   this.mUnrated = (TextView)mUnrated;
  }
  {
   View findViewById = findViewById(R.id.ratingImage);
   mRating = (ImageView)findViewById;
  }super.setMMax(10);
 }
 @Override public int getMLayoutId(){
  return layoutId2;
 }
 @Override public Integer getMMax(){
  return super.getMMax();
 }
 /**
  * The maximum is set once through super in initFromAttributes, and both setters ignore later
  * calls, so 10 stays the top value.
  */
 @Override public void setMMax(Integer field_var){}
 @Override public int getMMin(){
  return super.getMMin();
 }
 @Override public void setMMin(int field_var){}
 public RatingPicker(final Context context){
  this(context ,null);
 }
}
