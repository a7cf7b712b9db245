/*
 * Adds title-substring lookups, one blocking and one callback-based, to the generic ProviderModel
 * query contract.
 */
package com.lordalia.doc.realm.query.provider;

import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.query.IQuery;

public interface IProviderQuery extends IQuery<ProviderModel> {

    public ProviderModel getByContainTitle(String value);

    public void getByContainTitleAsync(String value, final IAsyncQuery listener);

}
