package hz.lishukeji.v2.model;

import java.io.Serializable;

/**
 * A baby (or a fetus) of the user, from GetChild / GetChilds (fastjson) and cached as JSON under "selected_baby".
 * sex: 0 fetus, 1 boy, 2 girl; birthday and addTime in seconds (for a fetus birthday is the expected date);
 * relation "1" father, else mother.
 */
public class BabyModel implements Serializable {

    private int id;
    private String name;
    private int birthday;
    private int sex;
    private String head;
    private int height;
    private int weight;
    private int addTime;
    private String relation;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getBirthday() { return birthday; }
    public void setBirthday(int birthday) { this.birthday = birthday; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public void setAddTime(int addTime) { this.addTime = addTime; }
    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }
}
