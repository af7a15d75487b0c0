/*
 * Maps one picture of a conversation to a row of the pictures table. Each row holds the picture's
 * id, name, time, local and thumbnail paths, size, md5, URL and an origin flag. Rows sort by time,
 * and two entries count as equal when pictureId and conversationId match, whatever the other
 * fields hold. createTableIfNotExist builds the same table with raw SQL and a plain index on
 * conversationId and time.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * 图片消息
 */
@Table(name = PictureKeyMessage.TABLE_NAME,
        execAfterTableCreated = PictureKeyMessage.INDEX_SQL)
public class PictureKeyMessage implements Comparable<PictureKeyMessage> {
    /**
     * Two statements in one string, separated by a semicolon, with four %s placeholders that are
     * not filled in here. The first statement forbids two rows that share conversationId, time,
     * path and url. The second is a plain index for reading a conversation's pictures by time.
     */
    public static final String INDEX_SQL = 
          "CREATE UNIQUE INDEX if not exists unique_index_%s ON %s (conversationId,time,path,url);"
        + "create index if not exists index_%s on %s (conversationId,time)";
    public static final String TABLE_NAME = "pictures";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    /**
     * NO_ORIGIN and HAS_ORIGIN are the values meant for mHasOrigin.
     */
    public static final int NO_ORIGIN = 0;
    public static final int HAS_ORIGIN = 1;
    /**
     * Text primary key that is not generated, so it must be set before saving. equals and hashCode
     * call methods on it, so a null id throws NullPointerException there.
     */
    @Id(column = "pictureId")
    @NotNull
    @NoAutoIncrement
    protected String pictureId;
    @Column(column = "name")
    protected String mName;
    @Column(column = "time")
    protected long time;
    @Column(column = COLUMN_CONVERSATION_ID)
    @NoAutoIncrement
    protected String mConversationId;
    @Column(column = "path")
    protected String mPath;
    @Column(column = "size")
    protected long mSize;
    @Column(column = "thumb")
    protected String mThumb;
    @Column(column = "thumbpath")
    protected String mThumbPath;
    @Column(column = "md5")
    protected String mMd5;
    @Column(column = "url")
    protected String mUrl;
    @Column(column = "hasorigin")
    protected int mHasOrigin;
    
    public PictureKeyMessage () {
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String mConversationId) {
        this.mConversationId = mConversationId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    @Override
    public int compareTo(PictureKeyMessage another) {
        // Sorts ascending by time using comparisons rather than subtraction, so large longs cannot
        // overflow. For example, time 5 against 9 gives -1, and 9 against 5 gives 1.
        return time > another.time ? 1 : (time == another.time ? 0 : -1);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the ids match and the conversation ids are either both null or equal. Two
        // rows that differ only in url or time still count as equal.
        return this == o ||
                (o instanceof PictureKeyMessage
                && (pictureId.equals(((PictureKeyMessage) o).pictureId))
                && (mConversationId == null ? ((PictureKeyMessage)o).mConversationId == null :
                   mConversationId.equals(((PictureKeyMessage) o).mConversationId)));
        
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. A null conversation id adds 0, so the result is then
        // 31 times the id's hash.
        int result = pictureId.hashCode();
        result = 31 * result + (mConversationId != null ? mConversationId.hashCode() : 0);
        return result;
    }

    public String getThumb() {
        return mThumb;
    }

    public void setThumb(String thumb) {
        this.mThumb = thumb;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.mThumbPath = thumbPath;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }
    
    public int hasOrigin() {
        return mHasOrigin;
    }
    
    public void setHasOrigin(int hasOrigin) {
        mHasOrigin = hasOrigin;
    }

    public static void createTableIfNotExist(SQLiteDatabase db) {
        // Column names match the @Column names ignoring case, since SQLite treats identifiers
        // case-insensitively. SQLite does not enforce the varchar lengths.
        StringBuffer  sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ");
        sql.append("('pictureId'  varchar(50) PRIMARY KEY,");
        sql.append("'name'  varchar(100),");
        sql.append("'conversationId'  varchar(20),");
        sql.append("'time'  INTEGER,");
        sql.append("'path'  varchar(200),");
        sql.append("'size'  BIGINT,");
        sql.append("'thumb'  varchar(100),");
        sql.append("'thumbPath'  varchar(100),");
        sql.append("'md5'  varchar(100),");
        sql.append("'url'  varchar(100),");
        sql.append("'hasorigin'  INTEGER )");
        db.execSQL(sql.toString());
        // Only the plain index is created here, under the fixed name index_pictures; the unique
        // index from INDEX_SQL is not created.
        String indexSql = "CREATE INDEX IF NOT EXISTS index_pictures ON pictures (conversationId,time)";
        db.execSQL(indexSql);
    }
}
