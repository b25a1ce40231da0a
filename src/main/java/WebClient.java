/*
 * Acts as the MIDlet entry point that builds the browser screen and app controller on the first
 * start and chooses which screen to show again after a pause. The first startApp gets the Display,
 * creates a BrowserScreen, initializes ByteCodec and reads a stored network flag. That flag sets
 * the online and offline state on both this object and the screen, and then an AppController is
 * created and started with it. Later startApp calls only restore a screen, and destroyApp hands
 * cleanup to the controller. Static string tables hold the UI text, and a static instance gives
 * other code access to the running MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet
{
    /**
     * Guards the one-time setup, because the platform calls startApp again after every resume.
     */
    private boolean firstStart = true;
    /**
     * When false and a browser screen exists, a resume returns to the browser screen; otherwise
     * the resume keeps whatever is currently displayed.
     */
    public boolean useStartScreen = false;
    /**
     * Copies the stored flag read at startup and is passed to AppController.start.
     */
    public boolean networkReady = false;
    /**
     * Assigned only after the screen and codec setup succeed; it is the resume fallback and the
     * target of destroyApp.
     */
    public static AppController mainMenu = null;
    public Display display;
    /**
     * Set by pauseApp and consumed by the next startApp, which always clears it at the end.
     */
    private boolean resumePending;
    public BrowserScreen browserScreen;
    /**
     * Assigned in the constructor, so it is set before startApp runs.
     */
    public static WebClient instance;

    /**
     * Each table is read by position, and some texts repeat (for example "Maju" and "Rilod" appear
     * twice), so entries can't be found by value. Inserting or removing an element shifts every
     * later index. The arrays are final but their elements can still be reassigned.
     */
    public static final String[] menuItemLabels = {"Buka", "Navigasi", "Alat", "Telpon", "Ngatur", "Metu", "Hal Awal", "Nulis Alamat", "Luruh Cepet", "Bukmarks", "Luruh", "UZone", "Tolong", "Rilod", "Mbalik", "Maju", "Simpen Maning", "Setingan Umum", "Layar", "Sinyal", "Browser", "Maju", "Mbalik", "Tab", "Lanjute", "Sedurunge", "Tab Anyar", "Tutup Kiye", "Buka ng bakgron", "Tab Anyar", "Buka", "Tmbh Bukmark", "Rilod", "Ngirim SMS", "Nyetting Dewek", "Kopy", "Teks Kepilih", "Link Kepilih", "Layar Kiye", "Fel Explor", "Fel", "Donlod Menejer", "Simpen Maning\u2026", "Shortcuts", "Restor", "Mbersihi", "Nggoleti", "Gambar Gede", "Whole Page", "Save To NetDisk", "Bell", "Kulit", "Pindah", "Muter Layar", "Ngecek Sinyal", "Minimal", "Tutup Liyane", "Simpen Gambar", "Tutup Kiye", "Riwayat", "Isi Menu", "Ukuran Hurup", "Gede", "Sedeng", "Cilik", };
    public static final String[] commandLabels = {"Menu", "OraSida", "Simpen", "Maju", "Mbalik", "Iya", "OraSida", "Mbalik", "Pindah", "Pilih", };
    public static final String[] editLabels = {"Iya", "Mbalik", "Mbersihi", "Paste", "Input Riwayat", };
    public static final String[] statusMessages = {"Nyambungna", "Ngatonna Data", "Ngatonna Data", "Ngatonna Pragat", "Re-Layout ", "Ngatonna Gambar", "Nyambungna[2]", "Gagal Nyambungna", "Sending Request ", "Processing[WAP] ", "Loading Data[WAP] ", "Rilod", "Ngenteni", "Ngatonna...", "Ngatonna halaman", };
    /**
     * The empty strings hold slots so the entries after them keep their positions.
     */
    public static final String[] runtimeErrorMessages = {"Runtime Exception", "", "", "", "Memorine entong, dibuseki ndisit.", "Lack of RMS space", };
    public static final String[] errorPageTexts = {"Buka hal gagal", "Error code:", " *Please check the network configuration is correct", " *Please check the URL entered is correct", " *This site may be temporarily unavailable or too busy, please try again later", "Please try the following steps:", "Mbalik", "Refres", "Hal Awal", "Luruh", "eLWeb error", };
    public static final String[] settingsLabels = {"Ukuran Hurup", "Cilik", "Sedeng", "Gede", "Kualitas Gambar", "Laka Gambar", "Micro", "Cendek", "Biasa", "Duwur", "Sinyal", "WAP Proxy", "Langsung", "Cache Page Numbers", "Hal Subseksi", "Donlod Tipe", "Built-In Browser", "Fel Transfer Dilanjutna", "Pre-load Type", "Tutup", "Buka", "", "Scrol lembut", "Layar Kebek", "Setingan Umum", "Simpen ya", "Twi-Request", "Simpen Inpo Login", "Manjing-Dewek", "Browser Type", "User-Agent", "WAP access via server", "Browser", "Optimal Hal", "Content-Folding", "Mati", "Kosong", "User-Agent", "Shadow Connection", "Nyetting Kontras", "Ngatur Muter", "Kiri", "Kanan", "Scroll Width", "Tutup", "", "", "", "", "", };
    public static final String[] dialogMessages = {"Tombol", "Reset", "wapsite.example", "Luruh", "Wap Site", "Milih Bae", "Ngecek Sinyal Pragat", "Ngecek Sinyal Gagal", "Please restart your eLWeb.", "Bukmarks", "Riwayat", "Liyane", "Kosong", "Tip: memorine kebek, dibuseki ndisit sing ora kanggo!", "", "", "", "", "It will open built-in browser to install the application,then close browser when install complete.Please press \"OK\" to continue.", "Untitled", "Nganjingna kata", "Stat", "Gambar", "No.Telpon", "Awak", "Kirim", "Recommend To Friend", "eLWeb browser,let your handset become the computer!You can surf the WWW/WAP websites faster,download the music,pictures,videos etc,you can send and receive email free.Get it from wap.browser.example.", "Ngirim SMS", "Tips", "Pan Metu?", " Pixel", "Tips", "Kopy Gagal", "Laka Isine!", "Klipboard", "Iya", "Ganti", "Busek", "Busek Kabeh", "Mbalik", "Ndaptar", "Inpo Halaman", "URL", "Link", "Gambar", "Layar Kosong", "Total Memory", "Operasi Berhasil!", "Pan dilanjut?", "Operasi Gagal", "Ndeleng..", "Laka Apa2!", "Hal URL:", "Gambar URL: ", "Link URL: ", "Judul", "Total Gambar", "Object Total", "JAVA HEAP Size", "Layar Kosong", "Aplod", "Donlod", "Cache", "Input Riwayat", "Riwayat-riwayat", "Traffic", "Cokis", "Kebusek!", "Ganti", "Error", "Search Engine", "Tab wis kebek", "It will open built-in browser to install the application,then close browser when install complete.Please press \"OK\" to continue.", "eLWeb browser,let your handset become the computer!You can surf the WWW/WAP websites faster,download the music,pictures,videos etc,you can send and receive email free.Get it from wap.browser.example.", "Orgin Gambar", "Padakna Layar", "Nama Fel", "Install", "Buka", "Simpen", "OraSida", ": Call the phone built-in browser to download and install (for jad/jar files)", ": Call the phone built-in browser to download and open the file", ": Download the file and save it to your phone by eLWeb", "Tips", ": eLWeb will be closed and simultaneity the phone built-in browser will be actived to download the file,then automatic install it(only for jar/jad files)", ": eLWeb will be closed and simultaneity the phone built-in browser will be actived to download the file", "Preview: You can directly view the file contents", ": Not recommended choice for advanced users", "(Direkomendasikna)", "(Ora direkomendasikna)", };
    public static final String[] bookmarkLabels = {"Bukmark", "Menu", "Mbalik", "Buka", "Anyar", "Tmbh Bukmark", "Tambah Polder", "Ngatur", "Ganti", "Menduwur", "Mengingsor", "Maring", "Sync", "Busek", "Busek Kabeh", "Ngetokna", "Nganjingna", "Tmbh Bukmark", "Tambah Polder", "Judul", "Path", "Simpen", "Ganti Bukmark", "Ganti Polder", "Iya", "Pan di busek?", "Polder", "/", "Pan di busek kabeh?", "Isine ra lengkap. dulangi baen!", "", "Buka ng bakgron", "Nama bukmark wis ana, pan di ganti?", };
    public static final String[] restoreLabels = {"Restor", "Kosong", "Orabisa diganti!", "Simpen Ya!", };
    public static final String[] omaLabels = {"OMA Download", "Download by oma?", "Tipe", "Nama", "Ukuran", "Vendor", "ObjectURI", "InstallNotifyURI", "NextURI", "InstallParam", "OMA Error", };
    public static final String[] fileLabels = {"Fel Explor", "Mbalik", "Menu", "Buka", "Busek", "Kopy", "Paste", "Diganti", "Operasi", "Propertis", "Path", "Ukuran", "Jam Diatur", "Readable", "Writable", "Ngumpet", "Nama", "Kopy berhasil, Gari milih polder go maste", "Dikopy ndisit!", "Milih Polder", "Metu", "Pilih", "Operasi fel gagal", "Donlod", "Nama Fel", "Nganjingna NamaFel", "Path", "Milih Path", "Donlod", "*Tulung cek nama fel-e!", " >Too long or contain improper symbols.", "Fel-e wis ana! ganti aran liayane baen.", "Operasi gagal.", "Please try to modify the file permissions.", "*Ato ganti path liane", };
    public static final String[] downloadLabels = {"Pindah", "Metu", "Donlod Menejer", "Mandek", "Nglanjut", "Restat", "Busek Kerjaan", "Ngenteni", "OraSida", "Rampung", "Error", "Busek Sumber File", "Kerjaan", "Rampung", "Ngenteni", "Task Detail", "Target Path", "Ukuran", "Didonlod", "Cepet", "Fel Explor", "Fel Transfer Dilanjutna", "Busek Kabeh", "Gagal nggawe file", "Ngaplod..", "Wis Kebek", "Ngenteni", "Kerjaan Anyar", "Ndonlod", "Didonlod", };
    public static final String[] skinNames = {"Kulit", "Ireng", "AbangNom", "Klasik", "Bengi", };
    public static final String[] aboutTexts = {"Hmm..", " eLWeb", " Konfigurasi", " Data Dinamik", " Ngecek", " Ngapgred", " Lodinge Rampung", " OraSida", " Tes Sinyal", " Ketemu Maning Karo eLWeb", " Hmm....", " Tes Sinyal Komplit", "", "Contact Fesbuk Ane di", "www.facebook.com/example.author", "Kunjungi Wapsite Ane di", "http://wapsite.example/", " Sinyale ilang", "", "", "", "", "Klik neng kene go mbuka", };
    public static final String[] tabLabels = {"Lunga ke", "Buka ng Tab Anyar", "Nganjingna simbol", "Mbersihi", "Mbalik", "Busek", };

    /**
     * Only records the running instance; all real setup waits for startApp.
     */
    public WebClient() { instance = this; }

    /**
     * Handles both the first launch and each resume after pauseApp; the two blocks below are
     * independent.
     */
    protected void startApp() {
        if (firstStart) {
            firstStart = false;
            try {
                // The display is fetched first, because the catch block and the resume code both
                // use it.
                display = Display.getDisplay(this);
                browserScreen = new BrowserScreen(this);
                // ByteCodec must be initialized before readFlag below can read the stored value.
                ByteCodec.init(this);
                boolean ready = ByteCodec.readFlag(AppController.NETWORK_READY_KEY);
                browserScreen.networkReady = ready;
                networkReady = ready;
                // Offline is the inverse of the stored flag: a stored true gives offline false and
                // triggers the 500 ms wait below.
                browserScreen.offline = !browserScreen.networkReady;
                // The screen's state is set before the controller exists, so the controller starts
                // with the screen already in state 1.
                browserScreen.setState(1);
                try {
                    // The pause happens only when online; any exception from the sleep is
                    // swallowed so startup continues.
                    if ( !browserScreen.offline) {
                        Thread.sleep(500L);
                    }
                } catch (Exception ignored) {}
                // The controller is built last, after networkReady and the screen state are set,
                // and start receives the same flag.
                mainMenu = new AppController(this);
                mainMenu.start(networkReady);
            } catch (Throwable throwable) {
                // Any Throwable during setup is swallowed here and the display is switched to
                // whatever mainMenu holds at that moment.
                display.setCurrent(mainMenu);
            }
        }
        // On the first launch this is false, because only pauseApp sets it, so a fresh start skips
        // the restore.
        if (resumePending) {
            // The browser screen is shown only when useStartScreen is false.
            if ( !useStartScreen && browserScreen != null) {
                display.setCurrent(browserScreen);
            } else if (display.getCurrent() != null) {
                // Setting the current displayable to itself shows the same screen again after the
                // resume.
                display.setCurrent(display.getCurrent());
            } else { display.setCurrent(mainMenu); }
        }
        // Cleared on every call so that a later start without a pause does not switch screens.
        resumePending = false;
    }

    /**
     * Only sets a flag; no resources are released here, and the next startApp uses the flag to
     * choose a screen.
     */
    protected void pauseApp() { resumePending = true; }

    /**
     * The force argument is ignored; shutdown is always handed to the controller.
     */
    protected void destroyApp(boolean force) { mainMenu.shutdown(); }
}
