/*
 * Binds the skill detail screen's nine views into the activity's fields and clears them again.
 * inject looks up each view by its id in the given source and casts it to the field's widget type.
 * reset sets the same nine fields back to null.
 */
package com.jf.front.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jf.front.R;

public class SkillDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * the source, and each cast fails if the layout declares a different widget type, so the layout
   * and the field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final SkillDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_skilldetail_head, "field 'iv_skilldetail_head'");
    target.iv_skilldetail_head = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.relativeLayout_head, "field 'relativeLayout_head'");
    target.relativeLayout_head = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_skilldetail_skill, "field 'tv_skilldetail_skill'");
    target.tv_skilldetail_skill = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_skilldetail_price, "field 'tv_skilldetail_price'");
    target.tv_skilldetail_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_skilldetail_describe, "field 'tv_skilldetail_describe'");
    target.tv_skilldetail_describe = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_skilldetail_looknum, "field 'tv_skilldetail_looknum'");
    target.tv_skilldetail_looknum = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_skill_chat, "field 'btn_skill_chat'");
    target.btn_skill_chat = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_skilldetail_num, "field 'tv_skilldetail_num'");
    target.tv_skilldetail_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_skill_edit, "field 'btn_skill_edit'");
    target.btn_skill_edit = (Button) view;
  }

  /**
   * Drops every view reference that inject set, so the activity no longer holds those views.
   */
  public static void reset(SkillDetailActivity target) {
    target.iv_skilldetail_head = null;
    target.relativeLayout_head = null;
    target.tv_skilldetail_skill = null;
    target.tv_skilldetail_price = null;
    target.tv_skilldetail_describe = null;
    target.tv_skilldetail_looknum = null;
    target.btn_skill_chat = null;
    target.tv_skilldetail_num = null;
    target.btn_skill_edit = null;
  }
}
