package com.jf.front.bean.response;

import com.jf.front.bean.Comment;

import java.util.List;

/**
 * One page of a store's comments.
 */
public class CommentResponse {
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }
}
