/*
 * Keeps a static, in-process list of BabyModel records with add, update, remove and lookup by id.
 * Numeric fields arrive as strings and go through Integer.valueOf, which throws
 * NumberFormatException on text that is not an integer. The records last only as long as the
 * process.
 */
package hz.lishukeji.v2.utils;

import hz.lishukeji.v2.model.BabyModel;

import java.util.ArrayList;
import java.util.List;

public class BabyTestUtil {
    /**
     * Shared by every caller and not synchronized.
     */
    private static List<BabyModel> babyModels = new ArrayList<>();

    public static void addBaby(String uid, String relation, String name, String birthday,
                               String sex, String head, String height, String weight) {
        BabyModel babyModel = new BabyModel();
        // The id is one more than the largest id in the list, so no two entries share an id.
        int maxId = 0;
        for (BabyModel existing : babyModels) {
            if (existing.getId() > maxId) {
                maxId = existing.getId();
            }
        }
        babyModel.setId(maxId + 1);
        babyModel.setName(name);
        babyModel.setBirthday(Integer.valueOf(birthday));
        babyModel.setSex(Integer.valueOf(sex));
        babyModel.setHead(head);
        babyModel.setHeight(Integer.valueOf(height));
        babyModel.setWeight(Integer.valueOf(weight));
        // The add time is always stored as 0.
        babyModel.setAddTime(0);

        babyModels.add(babyModel);
    }

    /**
     * Returns the live list, so callers' changes alter the stored records.
     */
    public static List<BabyModel> getBabyList() {
        return babyModels;
    }

    /**
     * 修改宝宝信息
     *
     * @param id
     * @param uid
     * @param relation
     * @param name
     * @param birthday
     * @param sex
     * @param head
     * @param height
     * @param weight
     */
    public static void updateBaby(int id, String uid, String relation, String name, String birthday,
                               String sex, String head, String height, String weight) {
        // Updates every record with this id rather than stopping at the first; a bad number
        // part-way leaves a record partly updated.
        for (BabyModel babyModel : babyModels) {
            if (babyModel.getId() == id) {
                babyModel.setName(name);
                babyModel.setBirthday(Integer.valueOf(birthday));
                babyModel.setSex(Integer.valueOf(sex));
                babyModel.setHead(head);
                babyModel.setHeight(Integer.valueOf(height));
                babyModel.setWeight(Integer.valueOf(weight));
                babyModel.setAddTime(0);
            }
        }
    }

    /**
     * Goes by equals, and removes only the first matching element.
     */
    public static void removeBaby(BabyModel babyModel) {
        babyModels.remove(babyModel);
    }

    /**
     * Returns the first record with the id, or null.
     */
    public static BabyModel getBabyById(int id) {
        for (BabyModel babyModel : babyModels) {
            if (babyModel.getId() == id) {
                return babyModel;
            }
        }
        return null;
    }

}
