/*
 * Reads the likes on a photo and adds new ones through CloudalbumApi, passing the album owner on
 * every call. getAllPraises collects the whole list by calling getPraisePage repeatedly. The
 * Result variants return the raw response.
 */
package com.nd.module_cloudalbum.sdk.service;

import com.nd.module_cloudalbum.sdk.CloudalbumApi;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * 点赞服务
 *
 */
public class PraiseService {
    public static ArrayList<Praise> getAllPraises(String photoId,AlbumOwner owner) throws ResourceException{
        ArrayList<Praise> praiseList = new ArrayList<>();
        int start = 0;
        final int WINDOW_SIZE = 20;
        ArrayList<Praise> page;
        do{
            page = getPraisePage(photoId,start,WINDOW_SIZE,owner);
            praiseList.addAll(page);
            start += WINDOW_SIZE;
        }while(page.size() >= WINDOW_SIZE);
        return praiseList;
    }

    public static ResultGetPraise getPraiseResult(String photoId,AlbumOwner owner)throws ResourceException{
        // Returns only the first 20 likes, starting at index 0.
        return getPraiseResultPage(photoId,0,20,owner);
    }

    public static ArrayList<Praise> getPraisePage(String photoId, int start, int count,AlbumOwner owner)throws ResourceException{
        return CloudalbumApi.getInstance().listPhotoLikes(photoId, start, count,owner).getItems();
    }

    public static ResultGetPraise getPraiseResultPage(String photoId, int start, int count,AlbumOwner owner)throws ResourceException{
        return CloudalbumApi.getInstance().listPhotoLikes(photoId,start,count,owner);
    }

    public static boolean applyPraiseAction(String photoId, PraiseAction fav,AlbumOwner owner)throws ResourceException{
        CloudalbumApi.getInstance().addPhotoLike(photoId,fav,owner);
        // Returns true whenever addPhotoLike does not throw; a failure surfaces as a
        // ResourceException, never as false.
        return true;
    }
}
