/*
 * Holds one hosted PDF entry of a provider as a Realm-persisted object keyed by its id. makeModel
 * fills it from a ProvidersResponse hosting entry plus a provider id supplied by the caller.
 * update overwrites every field with another instance's values. Equality rests on id and
 * providerId together, so two entries with the same id under different providers are unequal.
 */
package com.lordalia.doc.realm.model;

import com.lordalia.doc.network.response.ProvidersResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class DocumentHostingModel extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String providerId;
    private String item;
    private int sortOrder;
    private String link;

    /**
     * These constants spell the id and providerId field names as strings and must be renamed
     * together with those fields.
     */
    public static final String FIELD_ID = "id";   //String
    public static final String FIELD_PROVIDER = "providerId";   //String

    public boolean equals(Object o) {
        DocumentHostingModel documentHostingModel = (DocumentHostingModel) o;
        if (this.getId().equals(documentHostingModel.getId()) && this.getProviderId().equals(documentHostingModel.getProviderId())) {
            return true;
        }
        return false;
    }

    public void update(DocumentHostingModel model) {
        setId(model.getId());
        setProviderId(model.getProviderId());
        setItem(model.getItem());
        setSortOrder(model.getSortOrder());
        setLink(model.getLink());

    }


    /**
     * The provider id comes from the argument, not from hostingPDF, and hostingPDF._id becomes the
     * primary key.
     */
    public void makeModel(ProvidersResponse.Data.HostingPDF hostingPDF, String providerId) {

        setId(hostingPDF._id);
        setItem(hostingPDF.item);
        setSortOrder(hostingPDF.sortOrder);
        setLink(hostingPDF.link);
        setProviderId(providerId);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public static DocumentHostingModel nullObject() {
        return null;
    }

}
