#!/usr/bin/env python3
"""Resolves the Android dependency closure from POMs the way Gradle would (highest requested
version wins, pins override) and prints the flat <dependency> list that pom.xml carries.
Usage: python3 tools/gen-deps.py > /tmp/deps.xml   (roots and pins are below)."""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.cache/pom-cache")
MAIN = """
org.jetbrains.kotlin:kotlin-stdlib:2.3.21
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2
org.jetbrains.kotlinx:kotlinx-serialization-json:1.9.0
androidx.compose.runtime:runtime:1.12.1
androidx.compose.ui:ui:1.12.1
androidx.compose.ui:ui-tooling-preview:1.12.1
androidx.compose.foundation:foundation:1.12.1
androidx.compose.material:material:1.12.1
androidx.compose.material:material-icons-core:1.7.8
androidx.paging:paging-compose:3.5.0
androidx.hilt:hilt-navigation-compose:1.2.0
com.google.dagger:hilt-android:2.50
com.google.accompanist:accompanist-pager:0.30.1
com.google.accompanist:accompanist-flowlayout:0.30.1
com.google.accompanist:accompanist-appcompat-theme:0.30.1
androidx.lifecycle:lifecycle-runtime-ktx:2.9.4
androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.4
androidx.lifecycle:lifecycle-livedata:2.9.4
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.9.4
androidx.activity:activity-ktx:1.10.1
androidx.activity:activity-compose:1.10.1
androidx.fragment:fragment-ktx:1.8.8
androidx.appcompat:appcompat:1.7.1
com.google.android.material:material:1.12.0
androidx.constraintlayout:constraintlayout:2.1.4
androidx.recyclerview:recyclerview:1.3.2
androidx.viewpager2:viewpager2:1.1.0
androidx.startup:startup-runtime:1.2.0
androidx.core:core-ktx:1.16.0
com.squareup.retrofit2:retrofit:2.11.0
com.squareup.retrofit2:converter-gson:2.11.0
com.jakewharton.retrofit:retrofit2-kotlinx-serialization-converter:1.0.0
com.squareup.okhttp3:okhttp:4.12.0
com.squareup.okhttp3:logging-interceptor:4.12.0
com.google.code.gson:gson:2.11.0
com.jakewharton.timber:timber:5.0.1
com.github.bumptech.glide:glide:4.16.0
io.coil-kt:coil-compose:2.7.0
io.github.scwang90:refresh-layout-kernel:3.0.0-alpha
io.github.scwang90:refresh-header-classics:3.0.0-alpha
io.github.scwang90:refresh-footer-classics:3.0.0-alpha
com.liulishuo.okdownload:okdownload:1.0.7
net.sourceforge.jexcelapi:jxl:2.6.12
com.google.zxing:core:3.5.4
"""
TEST = """
androidx.compose.ui:ui-test-junit4:1.12.1
androidx.test:core:1.7.0
androidx.test.ext:junit:1.3.0
org.jetbrains.kotlinx:kotlinx-coroutines-test:1.10.2
"""
# group-wide pins (exact ranges between modules) and single pins
PINS = {"androidx.test:monitor": "1.8.0", "androidx.test.espresso:espresso-idling-resource": "3.7.0",
        "androidx.test.espresso:espresso-core": "3.7.0", "androidx.test:runner": "1.7.0",
        "com.google.dagger:dagger": "2.50", "com.google.dagger:hilt-core": "2.50",
        "com.google.dagger:hilt-android": "2.50", "org.jetbrains.kotlin:kotlin-stdlib": "2.3.21"}
GROUP_PINS = {"androidx.lifecycle": "2.9.4", "androidx.compose.ui": "1.12.1", "androidx.compose.foundation": "1.12.1",
              "androidx.compose.runtime": "1.12.1", "androidx.compose.animation": "1.12.1",
              "androidx.navigation": "2.7.7", "androidx.collection": "1.5.0", "org.jetbrains.kotlin": "2.3.21"}
SKIP = {"com.google.dagger:dagger-lint-aar"}

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        out.append((1, int(p), "") if p.isdigit() else (0, 0, p))
    return out

def fetch(g, a, v):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        try:
            r = urllib.request.urlopen(f"{REPO}/{path}")
        except Exception as e:
            return None
        with r, open(local, "wb") as f:
            f.write(r.read())
    return ET.parse(local).getroot()

NS = "{http://maven.apache.org/POM/4.0.0}"
def t(e, name):
    x = e.find(NS + name)
    return x.text.strip() if x is not None and x.text else None

POMS = {}
def model(g, a, v):
    """Returns (packaging, props, managed, deps) with parents merged."""
    k = (g, a, v)
    if k in POMS: return POMS[k]
    root = fetch(g, a, v)
    if root is None:
        POMS[k] = ("missing", {}, {}, [])
        return POMS[k]
    props, managed = {}, {}
    par = root.find(NS + "parent")
    if par is not None:
        pg, pa, pv = t(par, "groupId"), t(par, "artifactId"), t(par, "version")
        _, pprops, pman, _ = model(pg, pa, pv)
        props.update(pprops); managed.update(pman)
    props.update({"project.version": v, "project.groupId": g, "pom.version": v, "version": v})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            if s and "${" in s: s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            dg, da, dv = sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version"))
            if t(d, "scope") == "import" and dv:
                managed.update(model(dg, da, dv.strip("[]"))[2])
            elif dv: managed[(dg, da)] = dv
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
            scope = t(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or t(d, "optional") == "true": continue
            dv = sub(t(d, "version")) or managed.get((dg, da))
            if not dv: print(f"warning: no version for {dg}:{da} in {g}:{a}:{v}", file=sys.stderr); continue
            dv = dv.strip("[]()").split(",")[0]
            deps.append((dg, da, dv))
    pk = t(root, "packaging") or "jar"
    POMS[k] = (pk, props, managed, deps)
    return POMS[k]

def pin(g, a):
    return PINS.get(f"{g}:{a}") or GROUP_PINS.get(g)

def closure(roots):
    while True:
        req = {}
        for r in roots:
            g, a, v = r.split(":"); req.setdefault((g, a), set()).add(v)
        chosen, seen = {}, set()
        stack = list(req)
        while stack:
            ga = stack.pop()
            vs = req[ga]
            v = pin(*ga) or max(vs, key=vkey)
            if chosen.get(ga) == v: continue
            chosen[ga] = v
            for dg, da, dv in model(ga[0], ga[1], v)[3]:
                if f"{dg}:{da}" in SKIP: continue
                s = req.setdefault((dg, da), set())
                if dv not in s or (dg, da) not in chosen:
                    s.add(dv); stack.append((dg, da))
        return chosen

main = closure(MAIN.split())
both = closure(MAIN.split() + TEST.split())
out = []
for (g, a), v in sorted(both.items()):
    pk = model(g, a, v)[0]
    if pk == "pom": continue
    if pk == "missing": print(f"error: {g}:{a}:{v} is not served", file=sys.stderr)
    typ = "aar" if pk == "aar" else "jar"
    scope = "" if (g, a) in main else "<scope>test</scope>"
    if (g, a) in main and main[(g, a)] != v: print(f"warning: {g}:{a} main {main[(g,a)]} test {v}", file=sys.stderr)
    out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
               f"<type>{typ}</type>{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
print("\n".join(out))
print(f"{len(out)} artifacts", file=sys.stderr)
