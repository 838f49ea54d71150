/*
 * Holds one doctor's detail record as private fields, each with a getter and setter that only read
 * or write that field. Two nested static holders sit alongside it: ScheBean keeps a date with AM
 * and PM text, and UserUsersBean keeps a separate user record with profile fields, counters and
 * account strings. No method depends on another, so calls can come in any order. Fields never set
 * keep Java defaults: 0 for numbers, false for booleans and null for references. Getters return
 * the stored reference itself, so changing a returned nested object changes this bean.
 */
package hz.lishukeji.cn.bean;

/**
 * 医生详情
 */

public class GetDoctorDetaiBean {

    private String DetailInfo;
    private String Hospital;
    private String Position;
    private String HospitalOffices;
    /**
     * Id and DoctorId are two independent ints with their own accessors; neither is derived from
     * the other, and both read 0 until set.
     */
    private int Id;
    /**
     * The lower-case isDel field is read through isIsDel and written through setIsDel; it stays
     * false unless set.
     */
    private boolean isDel;
    private String Name;
    private int DoctorId;
    /**
     * The setter does no range check, so any int, negative values included, is stored and returned
     * unchanged.
     */
    private int Sex;
    private String HeadPic;
    private String Synopsis;
    /**
     * Telephone and WorkDateUrl are typed Object, so their getters promise no type; callers must
     * test with instanceof before casting, or a ClassCastException follows.
     */
    private Object Telephone;
    /**
     * Null until setUser_users is called, so code that reaches nested fields through
     * getUser_users() must check for null first.
     */
    private UserUsersBean user_users;
    private Object WorkDateUrl;
    /**
     * IsGroupChat and IsFllow are primitive booleans, so a value that was never set reads as
     * false, never null.
     */
    private boolean IsGroupChat;
    private String HxIMId;
    private boolean IsFllow;
    /**
     * Null until setSche is called; read ScheBean values only after a null check.
     */
    private ScheBean Sche;

    public String getDetailInfo() {
        return DetailInfo;
    }

    public void setDetailInfo(String DetailInfo) {
        this.DetailInfo = DetailInfo;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String HeadPic) {
        this.HeadPic = HeadPic;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String Hospital) {
        this.Hospital = Hospital;
    }

    public String getHospitalOffices() {
        return HospitalOffices;
    }

    public void setHospitalOffices(String HospitalOffices) {
        this.HospitalOffices = HospitalOffices;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public boolean isIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public String getSynopsis() {
        return Synopsis;
    }

    public void setSynopsis(String Synopsis) {
        this.Synopsis = Synopsis;
    }

    /**
     * Returns whatever object was last stored, which may be a String, a number or null; no
     * conversion happens here.
     */
    public Object getTelephone() {
        return Telephone;
    }

    public void setTelephone(Object Telephone) {
        this.Telephone = Telephone;
    }

    public int getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(int DoctorId) {
        this.DoctorId = DoctorId;
    }

    /**
     * Returns the nested instance itself, not a copy, so calling setters on the result changes
     * this bean's state.
     */
    public UserUsersBean getUser_users() {
        return user_users;
    }

    public void setUser_users(UserUsersBean user_users) {
        this.user_users = user_users;
    }

    public Object getWorkDateUrl() {
        return WorkDateUrl;
    }

    public void setWorkDateUrl(Object WorkDateUrl) {
        this.WorkDateUrl = WorkDateUrl;
    }

    public boolean isIsGroupChat() {
        return IsGroupChat;
    }

    public void setIsGroupChat(boolean IsGroupChat) {
        this.IsGroupChat = IsGroupChat;
    }

    public String getHxIMId() {
        return HxIMId;
    }

    public void setHxIMId(String HxIMId) {
        this.HxIMId = HxIMId;
    }

    public boolean isIsFllow() {
        return IsFllow;
    }

    public void setIsFllow(boolean IsFllow) {
        this.IsFllow = IsFllow;
    }

    public ScheBean getSche() {
        return Sche;
    }

    public void setSche(ScheBean Sche) {
        this.Sche = Sche;
    }

    /**
     * Static nested holder, so it can be created without a GetDoctorDetaiBean; its three strings
     * are independent, and nothing ties AM or PM to Date.
     */
    public static class ScheBean {

        private String AM;
        private String PM;
        /**
         * Kept as a String, not a date type, so no format is enforced and no parsing happens when
         * it is set.
         */
        private String Date;

        public String getAM() {
            return AM;
        }

        public void setAM(String AM) {
            this.AM = AM;
        }

        public String getPM() {
            return PM;
        }

        public void setPM(String PM) {
            this.PM = PM;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }
    }

    /**
     * Static nested holder with its own Id, Name, Telephone, HeadPic and Sex; these are separate
     * from the outer fields of the same names, so setting one never updates the other.
     */
    public static class UserUsersBean {

        private int Id;
        private String Name;
        private Object Telephone;
        private String HeadPic;
        private int Sex;
        /**
         * Password and IMPwd are held as ordinary Strings and returned unchanged by their getters
         * to any caller that holds this object.
         */
        private String Password;
        private String WechatNum;
        private String QQ;
        private String Address;
        /**
         * ExpectedOfBirth, LMP and Birth are typed Object, so callers must check the runtime type
         * before casting any of them.
         */
        private Object ExpectedOfBirth;
        private String Register;
        private int State;
        private int Integral;
        private Object LMP;
        private String Device;
        private Object Birth;
        private String Autograph;
        /**
         * Weight is a double but Height is an int, so a height must be a whole number:
         * setHeight(165) fits, and 165.5 cannot be passed without a cast that drops the fraction.
         */
        private double Weight;
        private int Height;
        private int LoginCount;
        /**
         * From takes any int with no check.
         */
        private int From;
        private String Microblog;
        /**
         * FansCount and FllowCount change only through their setters; nothing here increments them
         * or keeps them in step with any list.
         */
        private int FansCount;
        private int FllowCount;
        /**
         * Read through isIsDel; false until set.
         */
        private boolean isDel;
        private String IMAccount;
        private String IMPwd;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public Object getTelephone() {
            return Telephone;
        }

        public void setTelephone(Object Telephone) {
            this.Telephone = Telephone;
        }

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getWechatNum() {
            return WechatNum;
        }

        public void setWechatNum(String WechatNum) {
            this.WechatNum = WechatNum;
        }

        public String getQQ() {
            return QQ;
        }

        public void setQQ(String QQ) {
            this.QQ = QQ;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public Object getExpectedOfBirth() {
            return ExpectedOfBirth;
        }

        public void setExpectedOfBirth(Object ExpectedOfBirth) {
            this.ExpectedOfBirth = ExpectedOfBirth;
        }

        public String getRegister() {
            return Register;
        }

        public void setRegister(String Register) {
            this.Register = Register;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getIntegral() {
            return Integral;
        }

        public void setIntegral(int Integral) {
            this.Integral = Integral;
        }

        public Object getLMP() {
            return LMP;
        }

        public void setLMP(Object LMP) {
            this.LMP = LMP;
        }

        public String getDevice() {
            return Device;
        }

        public void setDevice(String Device) {
            this.Device = Device;
        }

        public Object getBirth() {
            return Birth;
        }

        public void setBirth(Object Birth) {
            this.Birth = Birth;
        }

        public String getAutograph() {
            return Autograph;
        }

        public void setAutograph(String Autograph) {
            this.Autograph = Autograph;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int Height) {
            this.Height = Height;
        }

        public int getLoginCount() {
            return LoginCount;
        }

        public void setLoginCount(int LoginCount) {
            this.LoginCount = LoginCount;
        }

        public int getFrom() {
            return From;
        }

        public void setFrom(int From) {
            this.From = From;
        }

        public String getMicroblog() {
            return Microblog;
        }

        public void setMicroblog(String Microblog) {
            this.Microblog = Microblog;
        }

        public int getFansCount() {
            return FansCount;
        }

        public void setFansCount(int FansCount) {
            this.FansCount = FansCount;
        }

        public int getFllowCount() {
            return FllowCount;
        }

        public void setFllowCount(int FllowCount) {
            this.FllowCount = FllowCount;
        }

        public boolean isIsDel() {
            return isDel;
        }

        public void setIsDel(boolean isDel) {
            this.isDel = isDel;
        }

        public String getIMAccount() {
            return IMAccount;
        }

        public void setIMAccount(String IMAccount) {
            this.IMAccount = IMAccount;
        }

        public String getIMPwd() {
            return IMPwd;
        }

        public void setIMPwd(String IMPwd) {
            this.IMPwd = IMPwd;
        }
    }
}
