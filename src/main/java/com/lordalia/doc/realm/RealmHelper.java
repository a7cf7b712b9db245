/*
 * Keeps the app's local Realm store in step with the rest of the code through static methods that
 * each open a new controller on RealmConfig.getRealm() and pass one call to it. Controllers are
 * built per call and none are cached. Methods named handler… turn server objects into models with
 * makeData and a shared Gson. Providers, care programs and item details are then swapped in a task
 * queued on the main thread: an async delete, with the insert run in its success callback. These
 * methods return the built list at once, possibly before the store changes. HDS settings, sample
 * types and activity zones are replaced at once on the calling thread. Sample types read the
 * stored settings, so settings must be saved first.
 */
package com.lordalia.doc.realm;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.helper.ThreadHelper;
import com.lordalia.doc.network.response.ProvidersResponse;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.vo.HDSActivityZone;
import com.lordalia.doc.network.vo.HDSSampleType;
import com.lordalia.doc.network.vo.HDSSetting;
import com.lordalia.doc.network.vo.HDSSharedSample;
import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.realm.controller.BookmarkController;
import com.lordalia.doc.realm.controller.HDSActivityZoneController;
import com.lordalia.doc.realm.controller.HDSSampleController;
import com.lordalia.doc.realm.controller.HDSSampleTypeController;
import com.lordalia.doc.realm.controller.HDSSettingController;
import com.lordalia.doc.realm.controller.NotificationController;
import com.lordalia.doc.realm.controller.ProviderController;
import com.lordalia.doc.realm.controller.PurchaseController;
import com.lordalia.doc.realm.controller.UserController;
import com.lordalia.doc.realm.controller.itemdetail.ItemDetailController;
import com.lordalia.doc.realm.controller.smartlist.mylist.UserCareProgramController;
import com.lordalia.doc.realm.controller.smartlist.normal.CareProgramController;
import com.lordalia.doc.realm.model.BookmarkModel;
import com.lordalia.doc.realm.model.CareProgramModel;
import com.lordalia.doc.realm.model.HDSActivityZoneModel;
import com.lordalia.doc.realm.model.HDSSampleModel;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.model.IBaseCareProgram;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.NotificationModel;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.model.PurchaseModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.realm.query.IQuery;
import com.lordalia.doc.realm.query.itemdetail.ItemDetailQuery;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder class: it has no instance state and every method is static, so all persistence
 * state lives in Realm and the controllers each method creates.
 */
@SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
public class RealmHelper {
    public static final String TAG = "RealmHelper";

    // Only one user is kept locally: the table is cleared and then the given user is written.
    // Running the two steps in the other order would wipe the user just saved.
    public static void saveUser(UserModel user) {
        UserController userController = new UserController(RealmConfig.getRealm());
        userController.deleteAll();
        userController.insertOrUpdate(user);
    }

    // Looks the user up by the "id" field and returns the single match from getByFieldOne.
    public static UserModel getUserById(String id) {
        UserController userController = new UserController(RealmConfig.getRealm());
        return userController.getByFieldOne("id", id);
    }

    /**
     * Remove all users stored in local
     */
    public static void removeAllUserLocal() {
        UserController userController = new UserController(RealmConfig.getRealm());
        userController.deleteAll();
    }

    // A null or empty list returns early, so no controller is opened and nothing is written.
    public static void insertOrUpdateProviderList(ArrayList<ProviderModel> list) {
        if (list != null && list.size() > 0) {
            ProviderController providerController = new ProviderController(RealmConfig.getRealm());
            providerController.insertOrUpdateList(list);
        }
    }

    // Only CareProgramModel and UserCareProgramModel are checked, so any other implementation, or
    // null, leaves the provider null and the id empty, and the method returns null. For example, a
    // CareProgramModel with no attached provider and provider id "p1" is resolved through
    // getProviderById("p1").
    public static ProviderModel getProvider(IBaseCareProgram careProgram) {
        ProviderModel providerModel = null;
        String providerId = "";
        if (careProgram instanceof CareProgramModel) {
            providerModel = ((CareProgramModel) careProgram).getProviderModel();
            providerId = ((CareProgramModel) careProgram).getProviderId();
        } else if (careProgram instanceof UserCareProgramModel) {
            providerModel = ((UserCareProgramModel) careProgram).getProviderModel();
            providerId = ((UserCareProgramModel) careProgram).getProviderId();
        }
        // The program's provider id is used as the lookup key when no provider is attached, and
        // the lookup is skipped when that id is empty.
        if (providerModel == null && !Utils.isEmptyString(providerId))
            providerModel = getProviderById(providerId);
        return providerModel;
    }

    public static List<ProviderModel> getAllProviderFromLocal() {
        ProviderController providerController = new ProviderController(RealmConfig.getRealm());
        return providerController.getAll();
    }

    public static void getAllProviderFromLocalAsync(IQuery.IAsyncQuery<ProviderModel> callback) {
        ProviderController providerController = new ProviderController(RealmConfig.getRealm());
        providerController.getAllAsync(callback);
    }

    // Providers are keyed by "objectId", not "id" as users and care programs are.
    public static ProviderModel getProviderById(String id) {
        ProviderController providerController = new ProviderController(RealmConfig.getRealm());
        return providerController.getByFieldOne("objectId", id);
    }

    // Matches the alias against the shortAliasNameArr field and returns one match.
    public static ProviderModel getProviderByAlias(String alias) {
        ProviderController providerController = new ProviderController(RealmConfig.getRealm());
        return providerController.getByFieldOne("shortAliasNameArr", alias);
    }

    // Converts each server entry into a ProviderModel, queues a main-thread replace of the whole
    // provider table, and returns the converted list. Null or empty input returns null, and then
    // nothing is deleted or written, so stored providers stay as they were.
    public static ArrayList<ProviderModel> handlerProvidersFromServer(List<ProvidersResponse.Data> providerList) {
        if (providerList != null && providerList.size() > 0) {
            ArrayList<ProviderModel> result = new ArrayList<>();
            // One Gson instance from Constant is shared by every makeData call in the loop.
            Gson gson = Constant.Gson();
            for (ProvidersResponse.Data provider : providerList) {
                ProviderModel providerModel = new ProviderModel();
                providerModel.makeData(provider, gson);
                result.add(providerModel);
            }

            //main thread task
            ArrayList<ProviderModel> newList = new ArrayList<>();
            // The task inserts this copy, not the returned list, so later changes the caller makes
            // to the returned list do not affect what gets stored.
            newList.addAll(result);
            // The store is updated inside this task, so callers that read the store right after
            // this method returns may still see the old providers.
            ThreadHelper.runOnMainThread(new ThreadHelper.IRunTask() {
                @Override
                public void run() {
                    //delete all and save new
                    final ProviderController providerController = new ProviderController(RealmConfig.getRealm());
                    // Deletes every stored provider, not only those in the response. The insert
                    // waits for the success callback so the new rows are written only after the
                    // old ones are gone.
                    providerController.deleteAllAsync(new IQuery.IAsyncQuery() {
                        @Override
                        public void onSuccess() {
                            // Uses insertList rather than insertOrUpdateList, relying on the table
                            // being empty after the delete that came first.
                            providerController.insertList(newList);
                        }

                        @Override
                        public void onSuccess(List list) {

                        }

                        @Override
                        public void onSuccess(RealmObject object) {

                        }

                        // The error callback does nothing, so when the delete fails the new list
                        // is never inserted and no error reaches the caller.
                        @Override
                        public void onError(Throwable error) {

                        }
                    });
                }
            });

            return result;
        }
        return null;
    }

    // The bookmark's "id" field is matched against the user id, so each user has at most the one
    // bookmark this lookup finds.
    public static BookmarkModel getBookmarkByUser(String userID) {
        BookmarkController bookmarkController = new BookmarkController(RealmConfig.getRealm());
        return bookmarkController.getByFieldOne("id", userID);
    }

    public static void insertOrUpdateBookmark(BookmarkModel bookmarkModel) {
        BookmarkController bookmarkController = new BookmarkController(RealmConfig.getRealm());
        bookmarkController.insertOrUpdate(bookmarkModel);
    }

    public static void insertOrUpdateNotification(NotificationModel notificationModel) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.insertOrUpdate(notificationModel);
    }

    public static List<NotificationModel> getAllNotificationFromLocal() {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        return notificationController.getAll();
    }

    // Notifications link to a care program through their "slId" field.
    public static List<NotificationModel> getNotificationsOfCareProgram(String care_program_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        return notificationController.getByField("slId", care_program_id);
    }

    public static List<NotificationModel> getReminderNotificationsOfCareProgram(String care_program_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        return notificationController.getReminderNotificationsOfCareProgram(care_program_id);
    }

    public static List<NotificationModel> getNotificationByItemId(String item_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        return notificationController.getByField("itemId", item_id);
    }

    // Deletes by the integer "id" field of the notification.
    public static void deleteNotification(int id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.deleteByField("id", id);
    }

    public static void deleteAllNotifications() {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.deleteAll();
    }

    // Removes every notification whose "slId" matches, through deleteAllListByField.
    public static void deleteAllNotificationsOfCareProgram(String care_program_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.deleteAllListByField("slId", care_program_id);
    }

    public static void deleteAllNotificationsOfItem(String item_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.deleteAllListByField("itemId", item_id);
    }

    // Uses deleteByField on "itemId", while deleteAllNotificationsOfItem uses deleteAllListByField
    // on the same field; how many matching rows each removes is up to the controller.
    public static void deleteNotificationsByItemId(String item_id) {
        NotificationController notificationController = new NotificationController(RealmConfig.getRealm());
        notificationController.deleteByField("itemId", item_id);
    }

    // Returns every stored CareProgramModel with no filtering.
    public static List<CareProgramModel> getAllCareProgramRootFromLocal() {
        CareProgramController smartListController = new CareProgramController(RealmConfig.getRealm());
        return smartListController.getAll();
    }

    public static void saveSmartList(CareProgramModel careProgramModel) {
        CareProgramController careProgramController = new CareProgramController(RealmConfig.getRealm());
        careProgramController.insertOrUpdate(careProgramModel);
    }

    public static List<CareProgramModel> getAllCareProgramByProviderFromLocal(String providerId) {
        CareProgramController smartListController = new CareProgramController(RealmConfig.getRealm());
        return smartListController.getByField("providerId", providerId);
    }

    // Matches the alias against the aliasNameArr field and returns one match.
    public static CareProgramModel getSmartListByAlias(String alias) {
        CareProgramController smartListController = new CareProgramController(RealmConfig.getRealm());
        return smartListController.getByFieldOne("aliasNameArr", alias);
    }

    // Builds one CareProgramModel per response, then queues a main-thread task that deletes the
    // stored programs of one provider and inserts the new list. The provider is taken from the
    // first response only, so every response passed in must belong to that same provider.
    // Otherwise the old rows of the other providers are kept next to their new ones. Null or empty
    // input returns null and changes nothing.
    public static ArrayList<CareProgramModel> handlerSmartListByProviderFormServer(List<SmartListResponse> serverList) {
        if (serverList != null && serverList.size() != 0) {
            ArrayList<CareProgramModel> result = new ArrayList<>();
            Gson gson = Constant.Gson();
            for (SmartListResponse response : serverList) {
                CareProgramModel careProgramModel = new CareProgramModel();
                careProgramModel.makeData(response, gson);
                result.add(careProgramModel);
            }

            //main thread task
            ArrayList<CareProgramModel> newList = new ArrayList<>();
            // A copy is handed to the task so the list the caller gets back can change without
            // altering what is inserted.
            newList.addAll(result);
            ThreadHelper.runOnMainThread(new ThreadHelper.IRunTask() {
                @Override
                public void run() {
                    //delete all of this provider and save new
                    final CareProgramController smartListController = new CareProgramController(RealmConfig.getRealm());
                    // The provider id is read from serverList inside the task, when it runs, and
                    // not when this method is called.
                    smartListController.deleteByFieldAsync("providerId", serverList.get(0).providerId.id, new IQuery.IAsyncQuery() {
                        @Override
                        public void onSuccess() {

                            // Inserted only after the provider's old programs are deleted; if the
                            // delete fails the error callback does nothing and the list is not
                            // saved.
                            smartListController.insertList(newList);
                        }

                        @Override
                        public void onSuccess(List list) {

                        }

                        @Override
                        public void onSuccess(RealmObject object) {

                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
                }
            });
            return result;
        }
        return null;
    }

    // Passing an array matches any of the given ids, so the result holds every program whose id is
    // in the array.
    public static ArrayList<CareProgramModel> getSmartListByListId(String[] ids) {
        CareProgramController smartListController = new CareProgramController(RealmConfig.getRealm());
        return smartListController.getByField("id", ids);
    }

    // Wraps the single parent id in an array for getByField and returns the first match, or null
    // when no program has that parent.
    public static UserCareProgramModel getUserCareProgramByParent(String parentId) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        ArrayList<UserCareProgramModel> models = userCareProgramController.getByField("parentId", new String[]{parentId});
        if (models != null && models.size() > 0) return models.get(0);
        return null;
    }

    public static List<UserCareProgramModel> getAllUserCareProgramFromLocal() {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        return userCareProgramController.getAll();
    }

    // A null or empty list returns without opening a controller.
    public static void insertOrUpdateUserCareProgram(ArrayList<UserCareProgramModel> list) {
        if (list != null && list.size() > 0) {
            UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
            userCareProgramController.insertOrUpdateList(list);
        }
    }

    public static void insertOrUpdateUserCareProgram(UserCareProgramModel careProgram) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        userCareProgramController.insertOrUpdate(careProgram);
    }

    // Asks the item detail store, not the care program store, whether any item is tied to the
    // given care program id.
    public static boolean checkUserCareProgramHasDetails(String care_program_id) {
        ItemDetailController itemDetailController =
                new ItemDetailController(RealmConfig.getRealm());
        return itemDetailController.checkSmartListHasDetail(care_program_id);
    }

    public static UserCareProgramModel getUserCareProgramById(String id) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        return userCareProgramController.getByFieldOne("id", id);
    }

    public static List<UserCareProgramModel> getUserCareProgramByProviderId(String providerId) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        return userCareProgramController.getByField("providerId", providerId);
    }

    public static ArrayList<UserCareProgramModel> getChildCareProgramsList(String parentId, String providerId) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        return userCareProgramController.getChildCareProgramsList(parentId, providerId);
    }

    public static UserCareProgramModel getUserCareProgramOfUserById(String programId, String userId) {
        UserCareProgramController userCareProgramController = new UserCareProgramController(RealmConfig.getRealm());
        return userCareProgramController.getUserCareProgramOfUserById(programId, userId);
    }

    // Removes the program and then every item detail whose careProgramObjectId equals its id, so
    // no items are left pointing at a deleted program. careProgram must not be null, since its id
    // is read for both deletes.
    public static void deleteUserCareProgram(UserCareProgramModel careProgram) {
        UserCareProgramController userCareProgramController =
                new UserCareProgramController(RealmConfig.getRealm());
        userCareProgramController.deleteByField("id", careProgram.getId());

        // Remove item details of care program
        ItemDetailController itemDetailController =
                new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.deleteByField("careProgramObjectId",
                careProgram.getId());
    }

    // Same cleanup as deleteUserCareProgram but keyed by a raw id, and item details are removed
    // with deleteAllListByField instead of deleteByField.
    public static void deleteCareProgramByID(String careID){
        UserCareProgramController userCareProgramController =
                new UserCareProgramController(RealmConfig.getRealm());
        userCareProgramController.deleteByField("id", careID);

        ItemDetailController itemDetailController =
                new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.deleteAllListByField("careProgramObjectId", careID);

    }

    // A null response returns null. Otherwise the model is built at once and returned, while the
    // stored copy is swapped later on the main thread, so a read right after this call may still
    // return the old record.
    public static UserCareProgramModel handlerUserCareProgramFormServer(final SmartListResponse response) {
        if (response == null) return null;
        Gson gson = Constant.Gson();
        final UserCareProgramModel userCareProgramModel = new UserCareProgramModel();
        userCareProgramModel.makeData(response, gson);

        //main thread task
        ThreadHelper.runOnMainThread(new ThreadHelper.IRunTask() {
            @Override
            public void run() {
                //delete the existing one and save new
                final UserCareProgramController controller = new UserCareProgramController(RealmConfig.getRealm());

                // The delete is keyed on response.id. The new model is written with insertOrUpdate
                // only in the success callback, and a failed delete leaves the old record in place
                // with no error reported.
                controller.deleteByFieldAsync("id", response.id, new IQuery.IAsyncQuery() {
                    @Override
                    public void onSuccess() {
                        controller.insertOrUpdate(userCareProgramModel);
                    }

                    @Override
                    public void onSuccess(List o) {

                    }

                    @Override
                    public void onSuccess(RealmObject o) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }
        });

        return userCareProgramModel;
    }

    // Filters user care programs by their "userId" field.
    public static ArrayList<UserCareProgramModel> getPatientSmartlistOfUser(String userId) {
        UserCareProgramController controller = new UserCareProgramController(RealmConfig.getRealm());
        return controller.getByField("userId", userId);
    }

    // Returns every stored user care program without filtering by user or parent.
    public static ArrayList<UserCareProgramModel> getAllMyListRootFromLocal() {
        UserCareProgramController controller = new UserCareProgramController(RealmConfig.getRealm());
        return controller.getAll();
    }

    public static void deleteAllUserCarePrograms() {
        UserCareProgramController controller = new UserCareProgramController(RealmConfig.getRealm());
        controller.deleteAll();
    }

    public static ArrayList<ItemDetailModel> getAllItemDetail() {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        return itemDetailController.getAll();
    }

    // Item details are keyed by the "id" field.
    public static ItemDetailModel getItemByObjectId(String id) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        return itemDetailController.getByFieldOne("id", id);
    }

    // Converts server items into models and queues a main-thread task that deletes the stored
    // items of smartlistID and inserts the new ones. An empty or null item list returns null and
    // leaves the care program's stored items as they are, so an empty server answer does not clear
    // them.
    public static ArrayList<ItemDetailModel> handlerItemDetailFromServer(String smartlistID, List<ItemDetail> itemList) {
        if (itemList != null && itemList.size() != 0) {
            ArrayList<ItemDetailModel> result = new ArrayList<>();
            Gson gson = Constant.Gson();
            for (ItemDetail itemDetail : itemList) {
                ItemDetailModel itemDetailModel = new ItemDetailModel();
                itemDetailModel.makeData(itemDetail, gson);
                result.add(itemDetailModel);
            }

            //main thread task
            ArrayList<ItemDetailModel> newList = new ArrayList<>();
            newList.addAll(result);
            ThreadHelper.runOnMainThread(new ThreadHelper.IRunTask() {
                @Override
                public void run() {
                    //delete all of this care program and save new
                    final ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
                    // Only items whose careProgramObjectId equals smartlistID are removed; items
                    // of other care programs stay.
                    itemDetailController.deleteByFieldAsync("careProgramObjectId", smartlistID, new IQuery.IAsyncQuery<ItemDetailModel>() {
                        @Override
                        public void onSuccess() {
                            // Written after the delete succeeds, using insertList because the
                            // matching old rows are already gone.
                            itemDetailController.insertList(newList);
                        }

                        @Override
                        public void onSuccess(List<ItemDetailModel> list) {

                        }

                        @Override
                        public void onSuccess(ItemDetailModel model) {

                        }

                        @Override
                        public void onError(Throwable error) {

                        }
                    });
                }
            });
            return result;
        }
        return null;
    }

    // Unlike handlerItemDetailFromServer, this writes at once on the calling thread and deletes
    // nothing first. Null entries are skipped, but items itself must not be null or the loop
    // throws a NullPointerException.
    public static ArrayList<ItemDetailModel> saveContinuousMonitoringItems(List<ItemDetail> items) {
        // Save item details to local storage
        ArrayList<ItemDetailModel> result = new ArrayList<>();
        Gson gson = Constant.Gson();
        for (ItemDetail itemDetail : items) {
            if (itemDetail == null) continue;
            ItemDetailModel itemDetailModel = new ItemDetailModel();
            itemDetailModel.makeData(itemDetail, gson);
            result.add(itemDetailModel);
        }
        // local storage
        ItemDetailController itemDetailController =
                new ItemDetailController(RealmConfig.getRealm());
        // insertList is used, not insertOrUpdateList, so what happens to items whose ids are
        // already stored is up to the controller.
        itemDetailController.insertList(result);

        return result;
    }

    public static ItemDetailModel getContinuousItem(String care_program_id, String value) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        return itemDetailController.getContinuousItem(care_program_id, value);
    }

    public static ArrayList<ItemDetailModel> getContinuousItemsByInputDataType(String value) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        // The cast reaches a method that only ItemDetailQuery offers. It holds only while this
        // controller's getQuery returns an ItemDetailQuery; otherwise a ClassCastException is
        // thrown here.
        ItemDetailQuery itemDetailQuery = (ItemDetailQuery) itemDetailController.getQuery();
        return itemDetailQuery.getContinuousItemsByInputDataType(value);
    }

    public static ArrayList<ItemDetailModel> getItemListOfCareProgram(String care_program_id) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        return itemDetailController.getByField("careProgramObjectId", care_program_id);
    }

    public static void insertOrUpdateItemDetail(ArrayList<ItemDetailModel> itemDetailModels) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.insertOrUpdateList(itemDetailModels);
    }

    public static void insertOrUpdateItemDetail(ItemDetailModel itemDetailModel) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.insertOrUpdate(itemDetailModel);
    }

    public static void deleteItemDetailByID(String id) {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.deleteByField("id", id);
    }

    public static void deleteAllItemDetail() {
        ItemDetailController itemDetailController = new ItemDetailController(RealmConfig.getRealm());
        itemDetailController.deleteAll();
    }

    // Replaces all stored HDS settings on the calling thread. The delete is not limited to
    // providerId. A null or empty list returns without deleting anything.
    public static void handlerHDSSettingList(String providerId, List<HDSSetting> list) {
        // Counts only kept settings, so positions stay contiguous: with three settings where the
        // second has no sampleType, the first gets 0 and the third gets 1.
        int index = 0;
        if (list != null && list.size() > 0) {
            ArrayList<HDSSettingModel> result = new ArrayList<>();
            for (HDSSetting hdsSetting : list) {
                if (hdsSetting.sampleType == null) continue; //skip if sampleType not exist
                HDSSettingModel hdsSettingModel = new HDSSettingModel();
                hdsSettingModel.makeData(index, providerId, hdsSetting);
                result.add(hdsSettingModel);
                index++;
            }

            //save to local
            HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
            // Every setting is removed before the new list is inserted, so settings missing from
            // the server list are dropped.
            controller.deleteAll();
            controller.insertList(result);
        }
    }

    // Writes with insertOrUpdateList and deletes nothing, unlike handlerHDSSettingList.
    public static void updateHDSSettingsList(ArrayList<HDSSettingModel> list) {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        controller.insertOrUpdateList(list);
    }

    // Builds each sample type model with the snapshot card order of its stored HDS setting, then
    // replaces all stored sample types. A null or empty list changes nothing.
    public static void handlerHDSSampleTypeList(List<HDSSampleType> list) {
        if (list != null && list.size() > 0) {
            ArrayList<HDSSampleTypeModel> result = new ArrayList<>();
            for (HDSSampleType hdsSampleType : list) {
                HDSSampleTypeModel hdsSampleTypeModel = new HDSSampleTypeModel();
                // The setting is read from the store by sampleTypeId, so handlerHDSSettingList
                // must already have stored a setting for every sample type in the list.
                HDSSettingModel hdsSettingModel = getHDSSettingBySampleTypeID(hdsSampleType.sampleTypeId);
                hdsSampleTypeModel.makeData(hdsSampleType, hdsSettingModel.getSnapshotCardOrder());
                result.add(hdsSampleTypeModel);
            }

            //save to local
            HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
            controller.deleteAll();
            controller.insertList(result);
        }
    }

    // Replaces every stored activity zone with the converted list on the calling thread; null or
    // empty input keeps the current zones.
    public static void handlerActivityZoneListFromServer(List<HDSActivityZone> list) {
        if (list != null && list.size() > 0) {
            ArrayList<HDSActivityZoneModel> result = new ArrayList<>();
            for (HDSActivityZone activityZone : list) {
                HDSActivityZoneModel activityZoneModel = new HDSActivityZoneModel();
                activityZoneModel.makeData(activityZone);
                result.add(activityZoneModel);
            }

            //save to local
            HDSActivityZoneController controller = new HDSActivityZoneController(RealmConfig.getRealm());
            controller.deleteAll();
            controller.insertList(result);
        }
    }

    // Settings can be found by "sampleTypeId" here or by "sampleTypeObjectId" in the next method;
    // the two fields are separate keys.
    public static HDSSettingModel getHDSSettingBySampleTypeID(String sampleTypeId) {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        return controller.getByFieldOne("sampleTypeId", sampleTypeId);
    }

    public static HDSSettingModel getHDSSettingBySampleTypeObjectID(String sampleTypeObjectId) {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        return controller.getByFieldOne("sampleTypeObjectId", sampleTypeObjectId);
    }

    // Matches the "sampleTypeId" field, while getHDSSampleTypeModelByObjectId matches "id".
    public static HDSSampleTypeModel getHDSSampleTypeModelById(String sampleTypeId) {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        return controller.getByFieldOne("sampleTypeId", sampleTypeId);
    }

    public static HDSSampleTypeModel getHDSSampleTypeModelByObjectId(String id) {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        return controller.getByFieldOne("id", id);
    }

    public static void insertOrUpdateSampleTypeModel(HDSSampleTypeModel model) {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        controller.insertOrUpdate(model);
    }

    // The activity zone is matched on its "sampleTypeId" field.
    public static HDSActivityZoneModel getHDSActivityZoneModelById(String sampleTypeId) {
        HDSActivityZoneController controller = new HDSActivityZoneController(RealmConfig.getRealm());
        return controller.getByFieldOne("sampleTypeId", sampleTypeId);
    }

    public static void insertOrUpdateHDSSetting(HDSSettingModel model) {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        controller.insertOrUpdate(model);
    }

    public static void insertOrUpdateHDSSetting(ArrayList<HDSSettingModel> list) {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        controller.insertOrUpdateList(list);
    }

    public static ArrayList<HDSSettingModel> getAllHDSSettingModel() {
        HDSSettingController controller = new HDSSettingController(RealmConfig.getRealm());
        return controller.getAll();
    }

    public static List<HDSSampleTypeModel> getAllHDSSampleTypeModel() {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        return controller.getAll();
    }

    public static List<HDSSampleTypeModel> getAllHealthSampleTypeForDashboard() {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        return controller.getAllHealthSampleTypeForDashboard();
    }

    // Varargs, so callers can pass ids one by one or as an array, and the controller gets them as
    // one array.
    public static List<HDSSampleTypeModel> getSampleTypesByIds(String... ids) {
        HDSSampleTypeController controller = new HDSSampleTypeController(RealmConfig.getRealm());
        return controller.getSampleTypesByIds(ids);
    }

    // Calls insertList, not insertOrUpdateList, even though the method name says insert or update.
    public static void insertOrUpdateHDSSharedSampleData(ArrayList<HDSSampleModel> list) {
        HDSSampleController controller = new HDSSampleController(RealmConfig.getRealm());
        controller.insertList(list);
    }

    // Adds each shared sample to the stored total for its uuid, writing one sample at a time. A
    // value that does not parse as a float throws NumberFormatException, which stops the loop and
    // leaves earlier samples already written.
    public static void saveHDSData(List<HDSSharedSample> samples) {
        HDSSampleController controller = new HDSSampleController(RealmConfig.getRealm());
        for (HDSSharedSample sharedSample : samples) {
            float sample = Float.valueOf(sharedSample.value);
            // Samples whose parsed value is exactly zero are skipped, since adding them would not
            // change any total.
            if (sample == 0) continue;
            HDSSampleModel currentModel = getHDSSampleModelByUuid(sharedSample.uuid);
            if (currentModel != null) {
                // add the new value to the stored one
                currentModel.setValue(Float.parseFloat(currentModel.getValue()) + Float.valueOf(sharedSample.value) + "");
                controller.insertOrUpdate(currentModel);
            } else {
                // With no stored sample for this uuid, a new model is built from the shared sample
                // and written.
                controller.insertOrUpdate(new HDSSampleModel(sharedSample));
            }
        }
    }

    public static ArrayList<HDSSampleModel> getAllHDSSharedSampleData() {
        HDSSampleController controller = new HDSSampleController(RealmConfig.getRealm());
        return controller.getAll();
    }

    // The uuid is matched against the HDSSampleModel.FIELD_ID field, the same key that saveHDSData
    // uses to find existing samples.
    public static void deleteHDSSampleModelByUuid(String uuid) {
        HDSSampleController controller = new HDSSampleController(RealmConfig.getRealm());
        controller.deleteByField(HDSSampleModel.FIELD_ID, uuid);
    }

    // Used by saveHDSData to find the stored sample it adds to.
    private static HDSSampleModel getHDSSampleModelByUuid(String uuid) {
        HDSSampleController controller = new HDSSampleController(RealmConfig.getRealm());
        return controller.getByFieldOne(HDSSampleModel.FIELD_ID, uuid);
    }

    public static List<HDSActivityZoneModel> getAllActivityZoneForDashboard() {
        HDSActivityZoneController controller = new HDSActivityZoneController(RealmConfig.getRealm());
        return controller.getAllActivityZoneForDashboard();
    }

    public static List<PurchaseModel> getAllPurchaseModel() {
        PurchaseController controller = new PurchaseController(RealmConfig.getRealm());
        return controller.getAll();
    }

    public static PurchaseModel getPurchaseModelByRecordId(String recordID) {
        PurchaseController controller = new PurchaseController(RealmConfig.getRealm());
        // Purchases are keyed by the PurchaseModel.FIELD_ID field.
        return controller.getByFieldOne(PurchaseModel.FIELD_ID, recordID);
    }

    // A null or empty list returns without opening a controller.
    public static void insertOrUpdatePurchaseModelList(ArrayList<PurchaseModel> list) {
        if (list != null && list.size() > 0) {
            PurchaseController controller = new PurchaseController(RealmConfig.getRealm());
            controller.insertOrUpdateList(list);
        }
    }

    public static void insertOrUpdatePurchaseModel(PurchaseModel model) {
        PurchaseController controller = new PurchaseController(RealmConfig.getRealm());
        controller.insertOrUpdate(model);
    }

    public static void deletePurchaseModelById(String id) {
        PurchaseController controller = new PurchaseController(RealmConfig.getRealm());
        controller.deleteByField(PurchaseModel.FIELD_ID, id);
    }

    public static void removeAllDataByUser(String email) {

    }
}
