/*
 * Builds file-system and URL locations for light-app components from their type (HTML or REACT),
 * location (ASSET or DATA) and creation timestamp, and collects files for verification.
 * getComponentPath gives the base directory, getPath adds a timestamp subdirectory for DATA
 * components, and getLightAppFolder turns that into a URL with an asset or file prefix.
 * searchVerifyFile walks a directory tree recursively and returns the files that pass
 * VerifyFilenameFilter.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.Utils.VerifyFilenameFilter;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Path {
    public static final String ASSET_PREFIX = "file:///android_asset";
    public static final String NORMAL_ASSET_PREFIX = "assets://";
    public static final String SDCARD_PREFIX = "file:///";
    public static final String DEFAULT_REACT_BUNDLE_FILE_NAME = "main.bundle";

    public static final String H5_APP_DIRECTORY = "app_factory/h5_app";     //数据目录h5包，app_factory下的h5_app文件夹
    public static final String REACT_APP_DIRECTORY = "app_factory/react_app"; //数据目录react包, app_factory下的react_app文件夹

    /**
     * 根据轻应用组件的 类型、受保护性 以及路径获取,用于获取资源数据
     * @param context 上下文
     * @param componentId 组件ID
     * @param type 组件类型
     * @param location 组件位置
     * @param timestamp 创建时间戳
     * @return 组件所在文件夹
     */
    public static String getLightAppFolder(Context context, String componentId, int type ,LightComponent.Location location,long timestamp){
        String lightAppFolder = null;
        String path = getPath(context,componentId,type,location,timestamp);
        if(path!=null){
            if(location==LightComponent.Location.ASSET){
                lightAppFolder = NORMAL_ASSET_PREFIX+path;
            }
            else if(location==LightComponent.Location.DATA){
                lightAppFolder = SDCARD_PREFIX+path;
            }
        }
        return lightAppFolder;
    }

    /**
     * 根据轻应用组件的 类型、受保护性 以及路径获取（用于获取js文件）。
     * @param context 上下文
     * @param componentId 组件ID
     * @param type 组件类型（0为h5应用，1为react应用）
     * @param location 组件数据所在
     * @return 组件在系统中所处的路径
     */
    public static String getComponentPath(Context context,String componentId, int type ,LightComponent.Location location){
        String path = null;
        // context.getFilesDir() is read on every call, so context must be non-null even for asset
        // paths.
        String prefix = context.getFilesDir().getPath();
        // Only three combinations resolve; HTML in ASSET and every other pair return null. A REACT
        // asset path is relative and carries no component id.
        if(type== LightComponent.HTML&&location==LightComponent.Location.DATA){
            path = prefix + File.separator + H5_APP_DIRECTORY + File.separator + componentId;
        }
        else if(type== LightComponent.REACT&&location==LightComponent.Location.ASSET){
            path = REACT_APP_DIRECTORY;
        }
        else if(type== LightComponent.REACT&&location==LightComponent.Location.DATA){
            path = prefix + File.separator + REACT_APP_DIRECTORY+File.separator+componentId;
        }
        return path;
    }

    /**
     * 根据轻应用组件的:类型、受保护性 以及路径获取，用于获取资源数据或者本地js文件
     * @param context 上下文
     * @param componentId 组件ID
     * @param type 组件类型
     * @param location 组件位置
     * @param timestamp 创建时间戳
     * @return 组件在系统中所处的路径
     */
    public static String getPath(Context context, String componentId, int type ,LightComponent.Location location,long timestamp){
        //路径
        String path = getComponentPath(context,componentId,type,location);
        //数据则拼接更新时间戳目录
        if(path!=null&&location== LightComponent.Location.DATA){
            // For example, an HTML DATA component "c1" with timestamp 123 resolves to
            // <filesDir>/app_factory/h5_app/c1/123. Asset paths get no timestamp.
            path = path + File.separator + String.valueOf(timestamp);
        }
        return path;
    }

    /**
     * 根据轻应用组件的 类型、受保护性 以及路径获取（用于获取js文件）。
     * @param context 上下文
     * @param lightComponent 轻应用组件
     * @return 组件在系统中所处的路径
     */
    public static String getPath(Context context, LightComponent lightComponent){
        //路径
        String path = getComponentPath(context,lightComponent.getComponentId(),lightComponent.getType(),lightComponent.getLocation());
        //数据则拼接更新时间戳目录
        if(path!=null&&lightComponent.getLocation()== LightComponent.Location.DATA){
            // Same rule as the overload above, with the id, type, location and createTime taken
            // from the component.
            path = path + File.separator + String.valueOf(lightComponent.getCreateTime());
        }
        return path;
    }
    /**
    * @param directory 根目录
    * @return 根目录为directory路径下的需要验证的文件，递归查找经过VerifyFilenameFilter过滤后的所有层次目录
    */
    public static List<String> searchVerifyFile(String directory){

        List<String> paths = new ArrayList<String>();

        //0.判断是否存在
        if(!TextUtils.isEmpty(directory)){
            //1.判断是否为文件夹
            File root = new File(directory);
            // A null or empty directory returns an empty list; any other path that is not a
            // directory throws.
            if(!root.isDirectory()){
                //不是目录则抛出异常
                throw new IllegalArgumentException("Not a directory: " + directory);
            }
            //3.若为文件夹则递归查找且所有文件需要验证，(过滤不需验证的目录通过过滤文件实现)
            String[] files = root.list(new VerifyFilenameFilter());
            // The filter applies at every level because each subdirectory goes through this method
            // again. Result order follows File.list, which is unspecified.
            for (String f : files) {
                String realPath = directory+File.separator+f;
                //4.是文件（相对于后续还是会遍历到的文件夹）
                if(new File(realPath).isFile()){
                    paths.add(realPath);
                }
                //5.不是文件则为目录，递归处理
                else{
                    //2.处理过过滤掉不需验证的目录后继续递归处理
                    List<String> results =  searchVerifyFile(realPath);
                    //6.追加结果
                    paths.addAll(results);
                }
            }
            return paths;
        }
        return paths;
    }
}
