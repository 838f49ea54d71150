package hz.lishukeji.cn.bean;

/**
 * A vaccine of the schedule; VaccineActivity only declares a list of it and reads no field.
 */
public class VaccineBean {
}
