package com.lordalia.doc.sort;

import com.lordalia.doc.network.vo.ActivityFeedData;
import com.lordalia.doc.network.vo.ActivityZoneItem;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.FitnessTrendTask;
import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.network.vo.HealthData;
import com.lordalia.doc.network.vo.HealthDataItem;
import com.lordalia.doc.network.vo.ItemListValue;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.Relationship;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.utils.DateTimeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Purpose: Used to sort the List objects
 */
public class SortUtils implements Comparator<Category> {

    @Override
    public int compare(Category p1, Category p2) {
        // Orders categories by ascending sortOrder; equal values compare as 0, so Collections.sort
        // keeps their incoming relative order.
        if (p2.sortOrder > p1.sortOrder)
            return -1;
        else if (p2.sortOrder < p1.sortOrder)
            return 1;
        else
            return 0;
    }


    /**
     * This method sorts the provided list of type {@link ActivityFeedData} from current date to past date.
     *
     * @param listToSort list to sort
     */
    public static void sortActivityFeedByDateInDESC(List<ActivityFeedData> listToSort) {
        // Newest first: a larger longDateSort comes earlier. The difference is mapped to -1, 0 or
        // 1 rather than cast, so it is never truncated to int.
        Collections.sort(listToSort, new Comparator<ActivityFeedData>() {
            public int compare(ActivityFeedData p1, ActivityFeedData p2) {
                long a = (p2.longDateSort - p1.longDateSort);
                if (a > 0) {
                    return 1;
                } else if (a < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link ItemDetailModel} ascending order.
     *
     * @param listToSort list to sort
     */
    public static void sortItemBySortOrderInASC(List<ItemDetailModel> listToSort) {
        Collections.sort(listToSort, new Comparator<ItemDetailModel>() {
            @Override
            public int compare(ItemDetailModel o1, ItemDetailModel o2) {
                // The sign of the difference decides the order; equal sort orders return 0 and
                // keep their existing relative position.
                if (o1.getSortOrder() - o2.getSortOrder() < 0) {
                    return -1;
                } else if (o1.getSortOrder() - o2.getSortOrder() > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link Category} ascending order based on sort order attribute.
     *
     * @param listToSort list to sort
     */
    public static void sortCategoryBySortOrderInASC(List<Category> listToSort) {
        Collections.sort(listToSort, new Comparator<Category>() {
            @Override
            public int compare(Category o1, Category o2) {
                // Ascending by sortOrder first, with minSortOrderOfItem used only when sortOrder
                // is equal.
                if (o1.sortOrder - o2.sortOrder < 0) {
                    return -1;
                } else if (o1.sortOrder - o2.sortOrder > 0) {
                    return 1;
                } else {
                    // The tie-break difference is cast to int, so a gap wider than the int range
                    // would wrap and give the wrong sign.
                    return (int) (o1.minSortOrderOfItem - o2.minSortOrderOfItem);
                }
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link ActivityZoneItem} ascending order
     * based on week of month and year.
     *
     * @param listToSort list to sort
     */
    public static void sortAHAGList(List<ActivityZoneItem> listToSort) {
        Collections.sort(listToSort, new Comparator<ActivityZoneItem>() {
            @Override
            public int compare(ActivityZoneItem p1, ActivityZoneItem p2) {

                // The choice of key depends only on p1: when p1.weekOfMonth is nonzero, weeks of
                // month are compared, otherwise weeks of year. The list is expected to use one key
                // for every item.
                if (p1.weekOfMonth != 0) {
                    return (p1.weekOfMonth - p2.weekOfMonth);
                } else {
                    return (p1.weekOfYear - p2.weekOfYear);
                }
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link ItemListValue} ascending order.
     *
     * @param listToSort list to sort
     */
    public static void sortValueList(List<ItemListValue> listToSort) {
        Collections.sort(listToSort, new Comparator<ItemListValue>() {
            @Override
            public int compare(ItemListValue p1, ItemListValue p2) {
                // Values are parsed from text on every comparison; a value that is not numeric
                // makes Double.valueOf throw and aborts the sort.
                return Double.compare(Double.valueOf(p1.value), Double.valueOf(p2.value));
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link FitnessTrendTask}
     * ascending order based on grouping type .i.e hour, day, month.
     *
     * @param listToSort list to sort
     * @param groupType  grouping type
     */
    public static void sortFitnessTrendData(List<FitnessTrendTask> listToSort, final String groupType) {
        Collections.sort(listToSort, new Comparator<FitnessTrendTask>() {
            @Override
            public int compare(FitnessTrendTask o1, FitnessTrendTask o2) {
                String dateFormat;
                // The pattern must match how each date string was grouped: "hour" keeps the hour,
                // "months" keeps year and month, and any other group type is read as a day.
                if (groupType.equals("hour")) {
                    dateFormat = "yyyy/MM/dd HH";
                    // Ascending, oldest first. The date strings are parsed again on each
                    // comparison, so a large list parses each date many times.
                    return DateTimeUtils.parseDate(o1.date, dateFormat).compareTo(
                            DateTimeUtils.parseDate(o2.date, dateFormat));
                } else if (groupType.equals("months")) {
                    dateFormat = "yyyy/MM";
                    return DateTimeUtils.parseDate(o1.date, dateFormat).compareTo(
                            DateTimeUtils.parseDate(o2.date, dateFormat));
                } else {
                    dateFormat = "yyyy/MM/dd";
                    return DateTimeUtils.parseDate(o1.date, dateFormat).compareTo(
                            DateTimeUtils.parseDate(o2.date, dateFormat));
                }
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link HealthData}
     * from newest to oldest, using the date field that fits the sample type.
     *
     * @param listToSort list to sort
     * @param sampleType sample type
     */
    public static void sortHealthDataList(List<HealthData> listToSort, String sampleType) {
        // Each sample type keeps its timestamp in a different field; all of them are compared
        // newest first against the same ISO-8601 UTC pattern with milliseconds.
        switch (sampleType) {
            case "BP":
                Collections.sort(listToSort, new Comparator<HealthData>() {
                    @Override
                    public int compare(HealthData o1, HealthData o2) {
                        // For BP the id field itself holds the timestamp.
                        return DateTimeUtils.parseDate(o2.id, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(
                                DateTimeUtils.parseDate(o1.id, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }
                });
                break;
            case "STEP":
                Collections.sort(listToSort, new Comparator<HealthData>() {
                    @Override
                    public int compare(HealthData o1, HealthData o2) {
                        // For STEP the end time comes from the device info, so getDataDeviceInfo()
                        // must be non-null for every item.
                        return DateTimeUtils.parseDate(o2.getDataDeviceInfo().endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(
                                DateTimeUtils.parseDate(o1.getDataDeviceInfo().endTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }
                });
                break;
            case "HR":
            // These types share the start time as their sort key.
            case "PPI":
            case "O2S":
            case "R2":
                Collections.sort(listToSort, new Comparator<HealthData>() {
                    @Override
                    public int compare(HealthData o1, HealthData o2) {
                        return DateTimeUtils.parseDate(o2.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(
                                DateTimeUtils.parseDate(o1.startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }
                });
                break;
            default:
                // Any other sample type, including an unlisted one, sorts by endAt.
                Collections.sort(listToSort, new Comparator<HealthData>() {
                    @Override
                    public int compare(HealthData o1, HealthData o2) {
                        return DateTimeUtils.parseDate(o2.endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(
                                DateTimeUtils.parseDate(o1.endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                    }
                });
                break;
        }
    }

    /**
     * This method sorts the provided list of type {@link HealthDataItem}
     * descending order based on day.
     *
     * @param listToSort list to sort
     */
    public static void sortHealthDataChartList(List<HealthDataItem> listToSort) {
        Collections.sort(listToSort, new Comparator<HealthDataItem>() {
            @Override
            public int compare(HealthDataItem o1, HealthDataItem o2) {
                // Descending by day: a larger day comes first.
                return o2.id.day - o1.id.day;
            }
        });
    }


    /**
     * This method sorts the provided list of type {@link Relationship}
     * ascending order.
     *
     * @param listToSort list to sort
     */
    public static void sortRelationshipInAsc(List<Relationship> listToSort) {
        Collections.sort(listToSort, new Comparator<Relationship>() {
            @Override
            public int compare(Relationship o1, Relationship o2) {
                // The difference is cast to int, so it stays correct only while the gap between
                // sort orders fits in an int.
                return (int) (o1.sortOrder - o2.sortOrder);
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link HDSSampleTypeModel} ascending order.
     *
     * @param listToSort list to sort
     */
    public static void sortHDSSampleTypeModel(List<HDSSampleTypeModel> listToSort) {
        Collections.sort(listToSort, new Comparator<HDSSampleTypeModel>() {
            @Override
            public int compare(HDSSampleTypeModel o1, HDSSampleTypeModel o2) {
                // Ascending by snapshot card order, with the same int-cast limit on the
                // difference.
                return (int) (o1.getSnapshotCardOrder() - o2.getSnapshotCardOrder());
            }
        });
    }

    /**
     * This method sorts the provided list of type {@link HDSPatient} in ascending order
     * based on creation date.
     *
     * @param listToSort list to sort
     */
    public static void sortSharedUsersList(List<HDSPatient> listToSort) {
        Collections.sort(listToSort, new Comparator<HDSPatient>() {

            @Override
            public int compare(HDSPatient o1, HDSPatient o2) {
                // Oldest first, the reverse of the health data lists.
                return DateTimeUtils.parseDate(o1.creationDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(
                        DateTimeUtils.parseDate(o2.creationDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }
        });

    }

    /**
     * This method sorts the provided list of type {@link UserCareProgramModel} in ascending order
     * based on creation date.
     *
     * @param listToSort list to sort
     */
    public static void sortCareProgramByCreatedDateInASC(List<UserCareProgramModel> listToSort) {
        Collections.sort(listToSort, new Comparator<UserCareProgramModel>() {
            @Override
            public int compare(UserCareProgramModel o1, UserCareProgramModel o2) {

                // Ascending exactly as DateTimeUtils.compareDate orders the two creation dates.
                return DateTimeUtils.compareDate(o1.getCreationDateOfCP(), o2.getCreationDateOfCP());

            }
        });
    }


    /**
     * This method sorts the provided list of type {@link PathwayAttribute} in ascending order
     * based on due day.
     *
     * @param listToSort list to sort
     */
    public static void sortPathwayAttributesInASC(List<PathwayAttribute> listToSort) {
        Collections.sort(listToSort, new Comparator<PathwayAttribute>() {
            @Override
            public int compare(PathwayAttribute o1, PathwayAttribute o2) {

                // Ascending by due day, so the earliest due attribute comes first.
                return o1.getDueDayOfAtt() - o2.getDueDayOfAtt();

            }
        });
    }

}
