/*
 * One reusable row for dynamic posts: the constructor inflates the row itself from the parent,
 * bind fills it from a society post bean, and setLike draws the like icon and count. Owners wire
 * clicks through setOnClickListener and compare the clicked view with the package-visible user
 * area, like, comment and delete views to tell which part was tapped.
 */
package com.caltenor.sunny.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.SocietyDynamic;
import com.caltenor.sunny.utils.AssNineGridViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表（发现、搜索、圈子动态）共用的一行：圈子头像和名称、时间、内容、图片、点赞和评论
 */
class DynamicHolder extends RecyclerView.ViewHolder {

    /**
     * These four are package-visible so the owner's listener can compare the clicked view against
     * them.
     */
    View llUser;
    View llLike;
    View llComment;
    TextView tvDelete;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private AssNineGridView angv;
    private ImageView ivLike;
    private TextView tvLikeNum;
    private TextView tvCommentNum;

    DynamicHolder(ViewGroup parent) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself
        // while layout params still come from the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false));
        llUser = itemView.findViewById(R.id.ll_user);
        llLike = itemView.findViewById(R.id.ll_like);
        llComment = itemView.findViewById(R.id.ll_comment);
        tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        angv = (AssNineGridView) itemView.findViewById(R.id.angv);
        ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
        tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
        tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
    }

    /**
     * 整行、圈子、点赞、评论、删除共用一个点击监听，由 View 区分
     */
    void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
        llUser.setOnClickListener(listener);
        llLike.setOnClickListener(listener);
        llComment.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);
    }

    void bind(SocietyDynamic.DataBean bean) {
        // getSociety_img() must not be null here; the placeholder shows while the circle image
        // loads.
        Glide.with(itemView.getContext()).load(bean.getSociety_img().getImgUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.notlog)).into(ivAvatar);
        tvName.setText(bean.getSociety_title());
        tvTime.setText(bean.getCreate_time());
        tvContent.setText(bean.getContent());
        List<DynamicInfo.DataBean.DynamicImgBean> images = bean.getDynamic_img();
        // Visibility is set on both branches because holders are recycled: a post with no images,
        // null or empty, must hide a grid left over from an earlier post.
        if (images != null && images.size() > 0) {
            List<String> urls = new ArrayList<>();
            // URLs are copied in the order the bean lists the images, so the grid shows them in
            // that order.
            for (DynamicInfo.DataBean.DynamicImgBean image : images) {
                urls.add(image.getImgUrl());
            }
            angv.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind rather than updated, which also drops the
            // previous post's images.
            angv.setAdapter(new AssNineGridViewClickAdapter(itemView.getContext(), AssNineGridViewTools.getImageInfos(urls)));
        } else {
            angv.setVisibility(View.GONE);
        }
        tvCommentNum.setText(bean.getComment_num());
        // Like state is drawn by setLike, which touches only the icon and count, so calling it
        // alone leaves the rest of the row as bound.
        setLike(bean.getIsPraise(), bean.getPraise_num());
    }

    /**
     * isPraise 为 0 时显示未赞的图标，其他值显示已赞
     */
    void setLike(int isPraise, String praiseNum) {
        ivLike.setImageResource(isPraise == 0 ? R.drawable.ic_like_normal : R.drawable.ic_like_select);
        tvLikeNum.setText(praiseNum);
    }
}
