/*
 * Lays out one row of a charge-method list. An icon sits at the left and an arrow image at the
 * right. Between them is a vertical text column with the title and status on one line and a
 * description below. The constructor builds every child, and callers then fill it through
 * setIconResource, setTexts and setStatus. The row is tagged with setChargeType, and getChargeType
 * returns whatever was last tagged, or null until then.
 */
package com.evteria.sdk.component;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.protocol.ChargeTypeManager.ChargeType;
import com.evteria.game.sdk.ui.BaseActView;
import com.evteria.game.sdk.ui.LabelTextView;

/**
 * 代表一种充值方式的复合视图，
 * 其内部包含一个图标、标题、状态描述，和一段提示信息。
 */
public class ChargeTypeView extends LinearLayout {
    private ImageView icon;
    private LabelTextView titleText;
    private LabelTextView statusText;
    private LabelTextView descText;
    /**
     * Set only through setChargeType; null until that call.
     */
    private ChargeType chargeType;

    public ChargeTypeView(Context context) {
        super(context);
        // Full width, height from content, with children centered vertically.
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);

        buildLayout();
    }

    private void buildLayout() {
        // 最外层是一个相对布局
        RelativeLayout itemLayout = new RelativeLayout(this.getContext());
        // A single RelativeLayout child holds the row at a fixed scaled height of 120, so every
        // row gets the same height whatever its text.
        this.addView(itemLayout, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, BaseActView.scaleAdaptive(120)));
        
        this.icon = new ImageView(this.getContext());
        // The icon needs an id because the text column's RIGHT_OF rule below refers to it; its
        // hash code serves as that id.
        this.icon.setId(icon.hashCode());
        
        // 图标
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
        		BaseActView.scaleAdaptive(82), BaseActView.scaleAdaptive(82));
        // Icon is pinned to the left edge and centered vertically at a fixed 82 by 82 scaled size.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = BaseActView.scaleByRatio(30);
        itemLayout.addView(icon, iconParams);

        // 箭头图标
        ImageView arrowImage = new ImageView(this.getContext());
        // Same id scheme as the icon, so the LEFT_OF rule below can refer to the arrow.
        arrowImage.setId(arrowImage.hashCode());
        arrowImage.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(1478368501));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow is pinned to the right edge with a 30 margin, mirroring the icon's left
        // margin.
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.rightMargin = BaseActView.scaleByRatio(30);
        itemLayout.addView(arrowImage, arrowParams);

        // 填充所有的剩余对空间
        LinearLayout textLayout = new LinearLayout(this.getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF and LEFT_OF confine the column to the gap between icon and arrow, so long text
        // cannot run under either image despite the FILL_PARENT width.
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.icon.hashCode());
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, arrowImage.hashCode());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutParams.leftMargin = BaseActView.scaleByRatio(15);
        itemLayout.addView(textLayout, textLayoutParams);

        // 标题和状态是横向排列的
        LinearLayout itemTitleLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.bottomMargin = BaseActView.scaleByRatio(0);
        textLayout.addView(itemTitleLayout, titleLayoutParams);

        // 文字信息
        titleText = new LabelTextView(this.getContext());
        titleText.setTextColor(0xff2f2f2f);
        titleText.setTextSize(15);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemTitleLayout.addView(titleText, titleParams);

        // 充值状态
        statusText = new LabelTextView(this.getContext());
        // Status is lighter and slightly smaller than the title, with a 5 margin separating the
        // two.
        statusText.setTextColor(0xffcccccc);
        statusText.setTextSize(14);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = BaseActView.scaleByRatio(5);
        itemTitleLayout.addView(statusText, statusParams);

        // 描述性文本
        descText = new LabelTextView(this.getContext());
        descText.setTextColor(0xff7f7f7f);
        descText.setTextSize(12);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Added to the vertical column after the title row, so it renders underneath.
        textLayout.addView(descText, descParams);
    }

    public ChargeType getChargeType() {
        return chargeType;
    }

    /**
     * 支付资源的图标
     * @param resId
     */
    public void setIconResource(int resId) {
        // Sets the icon as a background, so the drawable stretches to the fixed 82 by 82 box.
        this.icon.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(resId));
    }

    /**
     * 标识当前视图的身份
     * @param chargeType
     */
    public void setChargeType(ChargeType chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * 设置文字内容
     * @param titleText
     * @param descText
     */
    public void setTexts(String titleText, String descText) {
        // Each argument is applied only when non-null. For example, setTexts(null, "x") changes
        // just the description and keeps the current title.
        if(null != titleText) {
            this.titleText.setText(titleText);
        }
        if(null != descText) {
            this.descText.setText(descText);
        }
    }

    /**
     * 设置状态描述
     * @param isCardPresent 是不是可用
     */
    public void setStatus(boolean isCardPresent) {
        ResourceManager resourceManager = ResourceManager.getInstance();
        // Starts from the string for an available card and swaps in the other string only when
        // isCardPresent is false.
        String status = resourceManager.getString(-1312206951);
        if(!isCardPresent) {
            status = resourceManager.getString(-1981992241);
        }
        this.statusText.setText(status);
    }
}
