package nd.sdp.android.im.core.utils.cloneUtils;

import java.io.Serializable;

/**
 * ObjectCloner 整体深复制的对象
 */
public abstract class ClonableObject implements Serializable {
}
