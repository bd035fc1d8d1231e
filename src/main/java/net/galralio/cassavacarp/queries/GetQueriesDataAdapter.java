/*
 * Holds the strings for one query row in public fields with getters and setters. CommonProblems
 * and Non_English_Queries fill it from each JSON object and hand the list to their RecyclerView
 * adapters.
 */
package net.galralio.cassavacarp.queries;

public class GetQueriesDataAdapter {
    public String ImageTitleName, ImageServerUrl,Title,query_id,recordedAudio;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Only CommonProblems sets Date; rows from Non_English_Queries leave it null.
     */
    public String Date;

    public void setRecordedAudio(String recordedAudio) {
        this.recordedAudio = recordedAudio;
    }

    public String getRecordedAudio() {
        return recordedAudio;
    }



    public String getQuery_id() {
        return query_id;
    }

    public void setQuery_id(String query_id) {
        this.query_id = query_id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


    public String getImageServerUrl() {
        return ImageServerUrl;
    }

    public void setImageServerUrl(String imageServerUrl) {
        ImageServerUrl = imageServerUrl;
    }

    public String getImageTitleName() {
        return ImageTitleName;
    }

    /**
     * Both callers store the reply's description text here.
     */
    public void setImageTitleNamee(String Imagetitlename) {
        ImageTitleName = Imagetitlename;
    }
}
