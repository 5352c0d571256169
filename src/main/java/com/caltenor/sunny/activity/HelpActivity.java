/*
 * Builds the help screen. Seven text views each get a fixed paragraph appended, with chosen
 * character ranges coloured, and seven image views each load a remote picture through Glide.
 * ButterKnife.bind in onCreate fills the annotated fields through HelpActivity_ViewBinding, and
 * they stay null until it has run. initData reads those fields, so it depends on that binding
 * having happened first.
 */
package com.caltenor.sunny.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.iv_five)
    ImageView ivFive;
    @BindView(R.id.iv_six)
    ImageView ivSix;
    @BindView(R.id.iv_seven)
    ImageView ivSeven;
    /**
     * Positions 0 to 6 feed image views one to seven in order in initData, so reordering entries
     * reorders the pictures.
     */
    private String[] urls = {"http://images.example/17e5b201901151600528356.png", "http://images.example/89dee201901151600539688.png",
            "http://images.example/d6514201901151600535682.png", "http://images.example/a1838201901151608528565.png",
            "http://images.example/12e87201901151608536231.png", "http://images.example/f1f9f201901151608539884.png",
            "http://images.example/86062201901151609397475.png", "http://images.example/9b669201901151609399650.png"};

    @Override
    public void initView() {
        setTitleText("使用帮助");
    }

    @Override
    protected void initData() {
        // Glide fetches each URL off the main thread and sets the image into its view later.
        // with(this) ties each request to this activity's lifecycle, so pending loads are dropped
        // when the activity is destroyed.
        Glide.with(this).load(urls[0]).into(ivOne);
        Glide.with(this).load(urls[1]).into(ivTwo);
        Glide.with(this).load(urls[2]).into(ivThree);
        Glide.with(this).load(urls[3]).into(ivFour);
        Glide.with(this).load(urls[4]).into(ivFive);
        Glide.with(this).load(urls[5]).into(ivSix);
        Glide.with(this).load(urls[6]).into(ivSeven);

        SpannableString ss = new SpannableString("注册登录成功后即可创建圈子。选择圈子封面和圈子标签，填写圈子完整名称、学校名称，别人能准确快速找到您的圈子。写一段圈子介绍让大家更了解您的圈子。一位教师/学生可创建多个圈子，创建成功后，您可在“我的圈子-圈子主页-基础资料”中修改圈子信息。教师/学生可加入圈子。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // Offsets are UTF-16 char indices into the literal, with the end exclusive, so [72, 87)
        // colours 15 characters. They must be kept in step with the text by hand, because setSpan
        // throws IndexOutOfBoundsException if an end goes past the string length.
        ss.setSpan(foregroundColorSpan, 72, 87, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each range needs its own span object. Calling setSpan again with the same object moves
        // its range instead of adding a second one.
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // Using ss.length() as the end colours everything from offset 120 to the last character.
        // This range follows edits to the tail of the text without any recounting.
        ss.setSpan(foregroundColorSpan2, 120, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // append keeps the spans and adds the styled text after whatever the layout already puts
        // in the view, rather than replacing it.
        tvOne.append(ss);

        SpannableString ts = new SpannableString("在“我的圈子-圈子成员”中可查看全部圈子成员，点击“邀请成员”可直接向微信好友分享校园艺智圈。\n点击成员头像可查看成员详细资料，可删除成员，删除后该成员还可再次申请提交。\n待审核列表中可查看申请加入圈子的成员资料及申请理由。您可审核通过或拒绝，拒绝需填写理由。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColors = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // [70, 86) covers 16 characters. Each \n line break in this literal counts as one char
        // toward these offsets.
        ts.setSpan(foregroundColors, 70, 86, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColors2 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        ts.setSpan(foregroundColors2, 122, ts.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTwo.append(ts);

        SpannableString sts = new SpannableString("在“我的圈子-圈子主页-圈子大事记”中点击“添加”，可新增圈子大事记。\n选择事件时间，写一段事件描述，还可上传一张事件配图。发布时，可选择同步到动态，系统将为您自动发出一条相同内容的圈子动态。\n点击已发布的大事记描述，可对该条大事记进行编辑。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // Only one range, [62, 96), 34 characters, is coloured in this paragraph, and it stops
        // short of the end.
        sts.setSpan(foregroundColor, 62, 96, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvThree.append(sts);

        SpannableString tst = new SpannableString("圈子动态是展现日常圈子生活的板块，面向全部用户公开显示，您可点赞或评论圈子的动态，与其他圈子互动交流，教师用户可评论圈子动态。\n您可在“我的圈子-圈子动态“中点击”发布动态“，写一段200字以内的动态描述，上传最多9张图片。已发布的动态可以删除，暂不支持修改。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundCol = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // [51, 63) colours 12 characters; the second range below again runs to the end of the
        // text.
        tst.setSpan(foregroundCol, 51, 63, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundCols = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        tst.setSpan(foregroundCols, 112, tst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFour.append(tst);

        SpannableString ftst = new SpannableString("留言板仅面向圈子教师及圈子成员开放，非圈子成员无法查看圈子留言板中的内容。\n您可在“我的圈子-留言板“中查看圈子全部留言，点击”发布留言“可写一段200字以内文字，已发布留言不可以删除，暂不支持回复或修改。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundCol5 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // Starting at 0 colours the first 38 characters of the paragraph. With
        // INCLUSIVE_EXCLUSIVE, text inserted at offset 0 would also take the colour.
        ftst.setSpan(foregroundCol5, 0, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundCols5 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        ftst.setSpan(foregroundCols5, 82, ftst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvFive.append(ftst);

        SpannableString ssix = new SpannableString("注册登录成功后可在发现页中点击“查看全部圈子”，查看全国圈子。点击“全国”可按地区筛选圈子。\n也可在发现页中点击“搜索”，输入关键字直接搜索圈子。");
        // No range is coloured in this paragraph, so it shows in the view's default text colour.
        tvSix.append(ssix);

        SpannableString ssev = new SpannableString("在“圈子主页“中点击”申请加入“，填写真实的个人资料和申请理由，由助于圈子教师了解您，快速通过您的申请。\n一名学生可以申请加入多个圈子，如您已提交过审核申请，在审核过程中，您无法再申请加入其它圈子。当申请被拒绝后，您可重新选择圈子申请加入。");
        // 设置部分文字颜色
        ForegroundColorSpan foregroundCol7 = new ForegroundColorSpan(getResources().getColor(R.color.color_ffae00));
        // [52, 67) colours 15 characters in the middle of the paragraph.
        ssev.setSpan(foregroundCol7, 52, 67, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSeven.append(ssev);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind must follow super.onCreate so the layout is on screen. It throws if any @BindView
        // id is missing from that layout.
        ButterKnife.bind(this);
    }

    @Override
    protected int initLayoutInflater() {
        // Every id in the @BindView fields above must exist in this layout, or the required
        // lookups made in onCreate fail.
        return R.layout.activity_help;
    }
}
