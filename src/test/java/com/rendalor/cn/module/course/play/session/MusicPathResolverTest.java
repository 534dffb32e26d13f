package com.rendalor.cn.module.course.play.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class MusicPathResolverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File music(String name) throws Exception {
        File dir = new File(folder.getRoot(), "music");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void noMusicFileMeansNoMusic() {
        assertNull(MusicPathResolver.INSTANCE.resolveMusicPath(folder.getRoot().getPath()));
    }

    @Test
    public void anOggAloneIsRenamedToMp3() throws Exception {
        File ogg = music("music_1.ogg");
        String path = MusicPathResolver.INSTANCE.resolveMusicPath(folder.getRoot().getPath());
        assertEquals(folder.getRoot().getPath() + "/music/music_1.mp3", path);
        assertTrue(new File(path).exists());
        assertFalse(ogg.exists());
    }

    @Test
    public void anMp3IsTakenAsItIs() throws Exception {
        File ogg = music("music_1.ogg");
        music("music_1.mp3");
        assertEquals(folder.getRoot().getPath() + "/music/music_1.mp3",
                MusicPathResolver.INSTANCE.resolveMusicPath(folder.getRoot().getPath()));
        assertTrue(ogg.exists());
    }
}
