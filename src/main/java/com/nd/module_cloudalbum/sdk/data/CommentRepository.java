package com.nd.module_cloudalbum.sdk.data;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * 评论数据访问
 *
 */
public class CommentRepository {

	/**
	 * Page size for comment listing.
	 */
	private static final int MAX_COMMENT_ORDER = 20;

	/**
	 * 列举所有评论
	 * @param photoId 相片id
	 * @return 评论列表
	 * @throws ResourceException
	 */
	public static ArrayList<Comment> listAllComments(String photoId, AlbumOwner owner) throws ResourceException{
		// Requests pages of 20 until one is shorter. For 45 comments the offsets are 0, 20 and 40,
		// and the last page holds 5. For exactly 40, a third request comes back empty.
		int offset = 0;
		ArrayList<Comment> returnComments = new ArrayList<Comment>();
		ArrayList<Comment> commentList;
		do {
			commentList = getCommentPage(photoId, offset, MAX_COMMENT_ORDER, owner);
			returnComments.addAll(commentList);
			offset += MAX_COMMENT_ORDER;
		} while(commentList.size() >= MAX_COMMENT_ORDER);
		return returnComments;
	}

	/**
	 * 获取评论列表的单页
	 * @param photoId 相片id
	 * @param skip 跳过的评论数
	 * @param max 最大评论数
	 * @return 评论列表的单页
	 * @throws ResourceException
	 */
	public static ArrayList<Comment> getCommentPage(String photoId, int skip, int max, AlbumOwner owner) throws ResourceException{
		// Fetches one page of comments for the photo, skipping skip comments and returning at most
		// max.
		CloudalbumApi api = CloudalbumApi.getInstance();
		return api.listPhotoComments(photoId, skip, max, owner).getItems();
	}

	/**
	 * 创建评论
	 * @param photoId 相片id
	 * @param sendComment 要发送的评论
	 * @return 创建后的评论
	 */
	public static Comment createComment(String photoId, Comment sendComment, AlbumOwner owner) throws ResourceException {
		CloudalbumApi api = CloudalbumApi.getInstance();
		// Returns the comment from the server response, not the one passed in.
		return api.createPhotoComment(photoId, sendComment, owner);
	}

	/**
	 * 删除评论
	 * @param photoId 相片id
	 * @param commentId 评论id
	 * @return 是否删除成功
	 * @throws ResourceException
	 */
	public static boolean deleteComment(String photoId, String commentId, AlbumOwner owner) throws ResourceException {
		CloudalbumApi api = CloudalbumApi.getInstance();

		// Returns true or throws. A failed delete surfaces only as the exception.
		api.deletePhotoComment(photoId, commentId, owner);
		return true;
	}
}
