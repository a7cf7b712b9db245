/*
 * Gives access to stored document-hosting records by building a DocHostingPdfQuery over the given
 * Realm and passing each IDocHostingPdfQuery call to it unchanged. Every method is a one-line
 * delegation through getQuery, so any result, null or exception comes straight from the query.
 * Synchronous reads return their models directly. The Async variants return nothing and take an
 * IQuery.IAsyncQuery callback instead. Because the query is created once in the constructor, every
 * call on one controller uses the same Realm.
 */
package com.lordalia.doc.realm.controller;

import com.lordalia.doc.realm.model.DocumentHostingModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.dochostingpdf.DocHostingPdfQuery;
import com.lordalia.doc.realm.query.dochostingpdf.IDocHostingPdfQuery;

import io.realm.Realm;

import java.util.ArrayList;

public class DocHostingPdfController extends BaseController<DocHostingPdfQuery> implements IDocHostingPdfQuery<DocumentHostingModel> {

    /**
     * A new DocHostingPdfQuery is made per controller, so two controllers on the same Realm do not
     * share a query object.
     */
    public DocHostingPdfController(Realm realm) {
        super(new DocHostingPdfQuery(realm));
    }

    @Override
    public void insertOrUpdate(DocumentHostingModel model) {
        getQuery().insertOrUpdate(model);
    }

    /**
     * The callback is passed to the query as given, without being checked or wrapped. Any outcome
     * reaches the caller only through it, since this method returns void.
     */
    @Override
    public void insertOrUpdateAsync(DocumentHostingModel model, IQuery.IAsyncQuery asyncQuery) {
        getQuery().insertOrUpdateAsync(model, asyncQuery);
    }

    @Override
    public void insertList(ArrayList<DocumentHostingModel> modelList) {
        this.getQuery().insertList(modelList);
    }

    @Override
    public void insertListAsync(ArrayList<DocumentHostingModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertListAsync(modelList, asyncQuery);
    }

    @Override
    public void insertOrUpdateList(ArrayList<DocumentHostingModel> modelList) {
        this.getQuery().insertOrUpdateList(modelList);
    }

    @Override
    public void insertOrUpdateListAsync(ArrayList<DocumentHostingModel> modelList, IQuery.IAsyncQuery asyncQuery) {
        this.getQuery().insertOrUpdateListAsync(modelList, asyncQuery);
    }

    @Override
    public ArrayList<DocumentHostingModel> getAll() {
        return this.getQuery().getAll();
    }

    @Override
    public void getAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().getAllAsync(asyncQuery);
    }

    /**
     * The single-result lookup returns whatever the query finds for that column and value,
     * including null if the query returns null.
     */
    @Override
    public DocumentHostingModel getByFieldOne(String column, String value) {
        return getQuery().getByFieldOne(column, value);
    }

    @Override
    public void getByFieldOneAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().getByFieldOneAsync(column, value, asyncQuery);
    }

    @Override
    public ArrayList<DocumentHostingModel> getByField(String column, String value) {
        return this.getQuery().getByField(column, value);
    }

    @Override
    public void getByFieldAsync(String column, String value, IQuery.IAsyncQuery<DocumentHostingModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, value, asyncQuery);
    }

    /**
     * The array overload hands all values to the query at once, and its list is returned as is.
     */
    @Override
    public ArrayList<DocumentHostingModel> getByField(String column, String[] values) {
        return this.getQuery().getByField(column, values);
    }

    @Override
    public void getByFieldAsync(String column, String[] values, IQuery.IAsyncQuery<DocumentHostingModel> asyncQuery) {
        this.getQuery().getByFieldAsync(column, values, asyncQuery);
    }

    @Override
    public void deleteAll() {
        getQuery().deleteAll();
    }

    @Override
    public void deleteAllAsync(IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteAllAsync(asyncQuery);
    }

    @Override
    public void deleteByField(String column, String value) {
        getQuery().deleteByField(column, value);
    }

    @Override
    public void deleteByFieldAsync(String column, String value, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteByFieldAsync(column, value, asyncQuery);
    }

    /**
     * Removes the records matching the given values in one query call; nothing is filtered here
     * first.
     */
    @Override
    public void deleteListByField(String column, String[] values) {
        getQuery().deleteListByField(column, values);
    }

    @Override
    public void deleteListByFieldAsync(String column, String[] values, IQuery.IAsyncQuery asyncQuery) {
        getQuery().deleteListByFieldAsync(column, values, asyncQuery);
    }
}
